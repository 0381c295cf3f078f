// Part of the consent SDK stand-in: the scripts and state that the SDK's notice web view
// (consent/webview, copied into the tree) passes to its page.
package consent.cmp

import com.iubenda.iab.IubendaCMPConfig
import com.iubenda.iab.b_2
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object CmpScripts {
    /** The SDK's listeners for the page's events; the keys are the listeners. */
    @JvmField
    val listeners: MutableMap<b_2, Boolean> = ConcurrentHashMap()

    /** The features the SDK was started with, by name (ACCEPT, REJECT, SETSTOREPREFERENCES). */
    private val features = mutableSetOf<String>()

    /** The store's preferences to hand the page, as JSON; none before the SDK sets them. */
    @JvmStatic
    var storePreferences: String? = null

    @JvmStatic
    fun isFeatureEnabled(name: String): Boolean = name in features

    /** The page's configuration: the site and cookie policy to ask consent for. */
    @JvmStatic
    fun buildCsConfiguration(config: IubendaCMPConfig): String = JSONObject()
        .put("siteId", config.siteId)
        .put("cookiePolicyId", config.cookiePolicyId)
        .toString()

    /** The CSS to inject into the page: none, as the stand-in's configuration has no style. */
    @JvmStatic
    fun buildInjectedStyle(config: IubendaCMPConfig): String? = null
}
