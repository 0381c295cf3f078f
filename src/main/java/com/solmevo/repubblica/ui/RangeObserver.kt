/*
 * Pairs the latest position and duration once both have a value, then sends each pair to a
 * RangeEmitter.
 */
package com.solmevo.repubblica.ui

import kotlinx.coroutines.flow.combine

internal class RangeObserver(private val activity: MainActivity) {
    suspend fun observe() {
        combine(activity.podcastViewModel.position, activity.podcastViewModel.duration) { a, b -> RangeCombiner().invokeRange(a, b) }.collect(RangeEmitter(activity))
    }
}
