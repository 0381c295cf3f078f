package ui.base

import app.consent2.DeepLinkParser

/**
 * Receives the deep links notified by fragments.
 */
interface DeepLinkListener {

    /**
     * Both parameters have defaults, so callers may omit them; url may be null.
     */
    fun onDeepLinkReceived(
        url: String? = null,
        backBehaviour: DeepLinkParser.NavigationMode = DeepLinkParser.NavigationMode.DEFAULT
    )

}
