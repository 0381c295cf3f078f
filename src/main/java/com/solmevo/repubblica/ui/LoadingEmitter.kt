package com.solmevo.repubblica.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingEmitter(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onLoadingChanged(value)
    /**
     * Posts to the main looper so views are touched on the UI thread whatever dispatcher collects;
     * emit returns before they change.
     */
    private suspend fun onLoadingChanged(value: Boolean) = Handler(Looper.getMainLooper()).post { applyLoadingAlpha(value, activity) }.let { Unit }
    /**
     * True dims the four buttons to 0.7 and disables them and the seek bar; false restores both.
     */
    private fun applyLoadingAlpha(value: Boolean, activity: MainActivity) {
        Log.e("FRV", "setupObservers: $value")
        activity.binding.playButton.alpha = if (value) 0.7f else 1.0f
        activity.binding.rewindButton.alpha = if (value) 0.7f else 1.0f
        activity.binding.forwardButton.alpha = if (value) 0.7f else 1.0f
        activity.binding.speedButton.alpha = if (value) 0.7f else 1.0f
        activity.binding.playButton.isEnabled = !value
        activity.binding.rewindButton.isEnabled = !value
        activity.binding.forwardButton.isEnabled = !value
        activity.binding.speedButton.isEnabled = !value
        activity.binding.seekBar.isEnabled = !value
    }
}
