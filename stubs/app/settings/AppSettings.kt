// Part of the consent SDK stand-in: the SDK's settings, of which its notice web view
// (consent/webview) reads the script it prepends to each script it runs in the page.
package app.settings

import android.content.Context
import publication.OpenPublicationResult

class AppSettings(@Suppress("UNUSED_PARAMETER") context: Context) {
    /** Defines sdk_injectStyle, which adds a style sheet to the page. */
    fun getSdkScript(variant: OpenPublicationResult): String = when (variant) {
        OpenPublicationResult.DEFAULT ->
            "function sdk_injectStyle(css){var s=document.createElement('style');" +
                "s.textContent=css;document.head.appendChild(s);}"
    }
}
