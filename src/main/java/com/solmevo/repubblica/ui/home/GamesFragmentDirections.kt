/*
 * Builds the navigation action from the games screen to the detail screen, carrying the URL,
 * paywall flag and deep link data. The private constructor leaves the companion factory as the
 * only entry point, and it defaults isOpenPaywall to false.
 */
package com.solmevo.repubblica.ui.home

import android.os.Bundle
import androidx.navigation.NavDirections
import app.R

class GamesFragmentDirections private constructor() {
    private data class ActionGamesFragmentToDetailFragment(
        val url: String,
        val isOpenPaywall: Boolean,
        val deepLinkData: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.action_gamesFragment_to_detailFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so callers never share one instance.
                val result = Bundle()
                result.putString("url", this.url)
                result.putBoolean("isOpenPaywall", this.isOpenPaywall)
                result.putString("deepLinkData", this.deepLinkData)
                return result
            }
    }

    companion object {
        fun actionToDetailFragment(
            url: String,
            isOpenPaywall: Boolean = false,
            deepLinkData: String? = "null"
        ): NavDirections =
            ActionGamesFragmentToDetailFragment(url, isOpenPaywall, deepLinkData)
    }
}
