/*
 * Collects the view model's isPlaying flow into a LoadingStateEmitter, suspending while collection
 * runs.
 */
package com.solmevo.repubblica.ui

internal class LoadingStateObserver(private val activity: MainActivity) {
    suspend fun observe() {
        activity.podcastViewModel.isPlaying.collect(LoadingStateEmitter(activity))
    }
}
