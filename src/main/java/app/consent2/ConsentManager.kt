package app.consent2

import analytics.AnalyticsTracker
import android.app.Activity
import android.util.Log
import android.webkit.CookieManager
import app.network.RemoteConfig
import com.iubenda.iab.a_2
import com.iubenda.iab.c_2

/**
 * Runs once, on first access to the object, before any consent call below can reach a_2.
 */
object ConsentManager : c_2 {
    init {
        a_2.v(this)
    }

    /**
     * Holds one pending requester at a time: a later requestConsent replaces it, and finishConsent
     * clears it after a single call.
     */
    private var callback: ((Boolean) -> Unit)? = null

    fun requestConsent(activity: Activity, onResult: ((Boolean) -> Unit)? = null) {
        // When no consent is needed, onResult is never called and any earlier callback stays in
        // place.
        if (needsConsent()) {
            callback = onResult
            a_2.d(activity)
        }
    }

    fun getPurposes(): String? {
        return a_2.j().b()
    }

    fun needsConsent(): Boolean {
        return (a_2.z() || !a_2.r())
    }

    // Consent counts as given only when every purpose is granted; on failure the stored cookie value decides.
    fun hasConsent(): Boolean {
        return Result.runCatching {
            var hasConsent = true
            // The range is inclusive, so purposes 1 through count are checked. A count of 0 or
            // less skips the loop and yields true.
            for (i in 1..RemoteConfig.iubendaPurposesCount) {
                if (!a_2.j().g(i)) {
                    hasConsent = false
                    break
                }
            }
            hasConsent
        }.getOrNull() ?: (UserPreferences.iubendaCookieValue == "consent; Domain=.publisher.example; Path=/")
    }

    fun showSettings(activity: Activity) {
        a_2.u(activity)
    }

    override fun a() {
        storeConsentCookie()
    }

    /**
     * The stored preference is the cookie value without the "kw_wv_tcfv2=" prefix. hasConsent
     * compares against that exact string when a_2 fails.
     */
    fun storeConsentCookie() {
        CookieManager.getInstance().setAcceptCookie(true)
        if (hasConsent()) {
            UserPreferences.iubendaCookieValue = "consent; Domain=.publisher.example; Path=/"
            CookieManager.getInstance().setCookie(
                "https://publisher.example",
                "kw_wv_tcfv2=consent; Domain=.publisher.example; Path=/"
            ) { isSuccess -> onConsentAccepted(isSuccess) }
        } else {
            UserPreferences.iubendaCookieValue = "noconsent; Domain=.publisher.example; Path=/"
            CookieManager.getInstance().setCookie(
                "https://publisher.example",
                "kw_wv_tcfv2=noconsent; Domain=.publisher.example; Path=/"
            ) { isSuccess -> onConsentDenied(isSuccess) }
        }
    }

    private fun finishConsent() {
        // Flush comes before the read below, so the logged presence check sees the value just
        // written.
        CookieManager.getInstance().flush()
        AnalyticsTracker.updateUserTags()
        val hasCookies = !CookieManager.getInstance().getCookie(".publisher.example").isNullOrEmpty()
        Log.e("FRV", "CurrentCookies: ${if (hasCookies) "present" else "none"}")
        // Consent is evaluated again here rather than taken from the branch that set the cookie.
        callback?.invoke(hasConsent())
        callback = null
    }

    private fun onConsentAccepted(isSuccess: Boolean?) {
        val purposesString = a_2.j().e()
        Log.e("FRV", "onConsentChanged: Accepted - isSuccess: $isSuccess - purposesString: $purposesString")
        finishConsent()
    }

    private fun onConsentDenied(isSuccess: Boolean?) {
        val purposesString = a_2.j().e()
        Log.e("FRV", "onConsentChanged: Denied - isSuccess: $isSuccess - purposesString: $purposesString")
        finishConsent()
    }
}
