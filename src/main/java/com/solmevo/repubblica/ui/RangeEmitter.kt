/*
 * Updates the seek slider, its label formatter and both time labels from each pair of position and
 * duration.
 */
package com.solmevo.repubblica.ui

import kotlinx.coroutines.flow.FlowCollector

internal class RangeEmitter(private val activity: MainActivity) : FlowCollector<Pair<Long, Long>> {
    override suspend fun emit(value: Pair<Long, Long>) = onRangeChanged(value)
    private suspend fun onRangeChanged(value: Pair<Long, Long>) {
        val min = value.first
        val max = value.second
        // The slider needs a positive upper bound
        val length = if (max > 0) max.toFloat() else 1f
        if (activity.binding.seekSlider.valueTo != length) activity.binding.seekSlider.valueTo = length
        // With valueFrom 0 and duration 3000, position 5000 becomes 3000. The elapsed label shows
        // this clamped value.
        val clamped = min.toFloat().coerceIn(activity.binding.seekSlider.valueFrom, activity.binding.seekSlider.valueTo)
        if (activity.binding.seekSlider.value != clamped) activity.binding.seekSlider.value = clamped
        activity.binding.elapsedTime.text = activity.formatTime(clamped.toLong())
        // Shows the raw duration, not duration minus position, and ignores the 1f fallback.
        activity.binding.remainingTime.text = activity.formatTime(max)
        activity.binding.seekSlider.setLabelFormatter { v -> activity.formatTime(v.toLong()) }
    }
}
