/*
 * Receives each playlist list from a flow and passes it unchanged to
 * MainActivity.onPlaylistChanged on the collecting coroutine.
 */
package com.solmevo.repubblica.ui

import com.solmevo.repubblica.network.models.Podcast
import kotlinx.coroutines.flow.FlowCollector

internal class ItemsEmitter(private val activity: MainActivity) : FlowCollector<List<Podcast>> {
    override suspend fun emit(value: List<Podcast>) = handleItems(value)
    private suspend fun handleItems(value: List<Podcast>) = activity.onPlaylistChanged(value)
}
