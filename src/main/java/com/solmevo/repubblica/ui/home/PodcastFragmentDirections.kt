package com.solmevo.repubblica.ui.home

import X1.g0_2
import android.os.Bundle
import app.R.id as Ids
class PodcastFragmentDirections private constructor() {

    companion object {
        /**
         * By default deepLinkData is the literal text "null", not a null reference.
         */
        fun actionToDetail(url: String, openPaywall: Boolean = false, deepLinkData: String? = "null"): g0_2 = ActionPodcastFragmentToDetailFragment(url, openPaywall, deepLinkData)
    }

    private data class ActionPodcastFragmentToDetailFragment(
        val url: String,
        val isOpenPaywall: Boolean,
        val deepLinkData: String?
    ) : g0_2 {
        override fun getActionId(): Int = Ids.actionPodcastFragmentToDetailFragment
            /**
             * These bundle keys must match the argument names the detail destination reads.
             */
            override fun a(): Bundle {
                return Bundle().apply {
                        putString("url", url)
                        putBoolean("isOpenPaywall", isOpenPaywall)
                        putString("deepLinkData", deepLinkData)
                }
            }
    }

}
