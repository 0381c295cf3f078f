package app.games

import android.os.Bundle
import androidx.navigation.NavArgs

/** The games tab's argument: the page to open, under the "url" key that openTab writes. */
data class GamesFragmentArgs(val argUrl: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GamesFragmentArgs = GamesFragmentArgs(bundle.getString("url"))
    }
}
