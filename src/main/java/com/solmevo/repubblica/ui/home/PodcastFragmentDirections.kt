/*
 * Builds the navigation action from the podcast screen to the detail screen. The URL, the paywall
 * flag and the deep-link data are packed into a Bundle under the keys the destination reads. The
 * private constructor leaves the companion factory as the only entry point.
 */
package com.solmevo.repubblica.ui.home

import androidx.navigation.NavDirections
import android.os.Bundle
import app.R.id as Ids
class PodcastFragmentDirections private constructor() {

    companion object {
        fun actionToDetail(url: String, openPaywall: Boolean = false, deepLinkData: String? = "null"): NavDirections = ActionPodcastFragmentToDetailFragment(url, openPaywall, deepLinkData)
    }

    private data class ActionPodcastFragmentToDetailFragment(
        val url: String,
        val isOpenPaywall: Boolean,
        val deepLinkData: String?
    ) : NavDirections {
        override val actionId: Int get() = Ids.actionPodcastFragmentToDetailFragment
            override val arguments: Bundle get() {
                return Bundle().apply {
                        putString("url", url)
                        putBoolean("isOpenPaywall", isOpenPaywall)
                        putString("deepLinkData", deepLinkData)
                }
            }
    }

}
