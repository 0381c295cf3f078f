// Stand-in for Firebase Analytics, which no registry serves. It records the events logged while
// collection is enabled, in order, instead of sending them.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    object Event {
        const val SCREEN_VIEW = "screen_view"
        const val SEARCH = "search"
        const val SHARE = "share"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }

    private var collectionEnabled = true

    /** The events logged so far: name and parameters. */
    val loggedEvents = mutableListOf<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) loggedEvents += name to (params ?: Bundle())
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }
}
