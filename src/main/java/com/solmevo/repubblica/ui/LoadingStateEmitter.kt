package com.solmevo.repubblica.ui

import kotlinx.coroutines.flow.FlowCollector

internal class LoadingStateEmitter(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = setLoadingState(value)
    /**
     * Passes each isPlaying value unchanged to updatePlayPauseButtons, on the collector's own
     * thread.
     */
    private fun setLoadingState(value: Boolean) = activity.updatePlayPauseButtons(value)
}
