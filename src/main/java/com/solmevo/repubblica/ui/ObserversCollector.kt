/*
 * Launches five observers, each in its own coroutine in the given scope, so they collect
 * concurrently and end when that scope is cancelled. Collect returns right after launching and
 * waits for none of them.
 */
package com.solmevo.repubblica.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ObserversCollector(private val activity: MainActivity, private val scope: CoroutineScope) {
    suspend fun collect() {
        scope.launch { LoadingObserver(activity).observe() }
        scope.launch { LoadingStateObserver(activity).observe() }
        scope.launch { ProfileObserver(activity).observe() }
        scope.launch { ItemsObserver(activity).observe() }
        scope.launch { RangeObserver(activity).observe() }
    }
}
