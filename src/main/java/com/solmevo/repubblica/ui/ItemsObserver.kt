/*
 * Collects the view model's playlist flow into an ItemsEmitter, suspending while collection runs.
 */
package com.solmevo.repubblica.ui

internal class ItemsObserver(private val activity: MainActivity) {
    suspend fun observe() {
        activity.podcastViewModel.playlist.collect(ItemsEmitter(activity))
    }
}
