/*
 * Forwards each non-null current item from a flow to MainActivity.onPodcastChanged. Null values
 * are ignored and trigger no call.
 */
package com.solmevo.repubblica.ui

import com.solmevo.repubblica.network.models.Podcast
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileEmitter(private val activity: MainActivity) : FlowCollector<Podcast?> {
    override suspend fun emit(value: Podcast?) = handleProfile(value)
    private fun handleProfile(value: Podcast?) {
        value?.let { activity.onPodcastChanged(it) }
    }
}
