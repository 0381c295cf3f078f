package app.games

import androidx.lifecycle.ViewModel

/** The games tab's last page, kept for as long as the activity lives. */
class GamesViewModel : ViewModel() {
    var currentUrl: String? = null
        private set

    fun setUrl(url: String) {
        currentUrl = url
    }
}
