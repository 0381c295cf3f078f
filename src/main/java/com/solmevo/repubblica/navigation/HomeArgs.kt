package com.solmevo.repubblica.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The home destination's arguments: the URL of the Home tab, empty for the default one. */
data class HomeArgs(val initialTab: String = "") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HomeArgs = HomeArgs(bundle.getString("initialTab").orEmpty())
    }
}
