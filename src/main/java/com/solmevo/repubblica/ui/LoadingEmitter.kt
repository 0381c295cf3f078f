/*
 * Turns each adPlaying flag into the state of the player controls. True dims play/pause, skip
 * back, skip forward and next to 0.7 alpha and disables them and the seek slider, whose alpha is
 * left as is. False restores 1.0 alpha and enables all five.
 */
package com.solmevo.repubblica.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingEmitter(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onLoadingChanged(value)
    /**
     * Posting to the main looper runs the view changes on the UI thread whatever thread collects.
     * Emit returns once the post is queued, and the post result is discarded.
     */
    private suspend fun onLoadingChanged(value: Boolean) = Handler(Looper.getMainLooper()).post { applyLoadingAlpha(value, activity) }.let { Unit }
    private fun applyLoadingAlpha(value: Boolean, activity: MainActivity) {
        Log.e("FRV", "setupObservers: $value")
        activity.binding.playPauseButton.alpha = if (value) 0.7f else 1.0f
        activity.binding.skipBackButton.alpha = if (value) 0.7f else 1.0f
        activity.binding.skipForwardButton.alpha = if (value) 0.7f else 1.0f
        activity.binding.nextButton.alpha = if (value) 0.7f else 1.0f
        activity.binding.playPauseButton.isEnabled = !value
        activity.binding.skipBackButton.isEnabled = !value
        activity.binding.skipForwardButton.isEnabled = !value
        activity.binding.nextButton.isEnabled = !value
        activity.binding.seekSlider.isEnabled = !value
    }
}
