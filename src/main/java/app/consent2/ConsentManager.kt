package app.consent2

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.CookieManager
import app.network.RemoteConfig
import com.iubenda.iab.ConsentListener
import com.iubenda.iab.IubendaCMP
import net.NetworkUtil

/**
 * Runs once, on first access to the object, before any consent call below can reach IubendaCMP.
 */
object ConsentManager : ConsentListener {
    init {
        IubendaCMP.setConsentListener(this)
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
            IubendaCMP.askConsent(activity)
        }
    }

    fun getPurposes(): String? {
        return IubendaCMP.getStorage().getPurposesString()
    }

    fun needsConsent(): Boolean {
        return (IubendaCMP.shouldAskConsent() || !IubendaCMP.isConsentGiven())
    }

    // Consent counts as given only when every purpose is granted; on failure the stored cookie value decides.
    fun hasConsent(): Boolean {
        return Result.runCatching {
            var hasConsent = true
            // The range is inclusive, so purposes 1 through count are checked. A count of 0 or
            // less skips the loop and yields true.
            for (i in 1..RemoteConfig.iubendaPurposesCount) {
                if (!IubendaCMP.getStorage().isPurposeEnabled(i)) {
                    hasConsent = false
                    break
                }
            }
            hasConsent
        }.getOrNull() ?: (UserPreferences.getIubendaCookieValue() == "consent; Domain=.newsportal.example; Path=/")
    }

    fun showSettings(activity: Activity) {
        IubendaCMP.openPreferences(activity)
    }

    override fun onConsentChanged() {
        storeConsentCookie()
    }

    /**
     * The stored preference is the cookie value without the "kw_wv_tcfv2=" prefix. hasConsent
     * compares against that exact string when IubendaCMP fails.
     */
    fun storeConsentCookie() {
        CookieManager.getInstance().setAcceptCookie(true)
        if (hasConsent()) {
            UserPreferences.setIubendaCookieValue("consent; Domain=.newsportal.example; Path=/")
            CookieManager.getInstance().setCookie(
                "https://www.newsportal.example",
                "kw_wv_tcfv2=consent; Domain=.newsportal.example; Path=/"
            ) { isSuccess -> onConsentAccepted(isSuccess) }
        } else {
            UserPreferences.setIubendaCookieValue("noconsent; Domain=.newsportal.example; Path=/")
            CookieManager.getInstance().setCookie(
                "https://www.newsportal.example",
                "kw_wv_tcfv2=noconsent; Domain=.newsportal.example; Path=/"
            ) { isSuccess -> onConsentDenied(isSuccess) }
        }
    }

    private fun finishConsent() {
        // Flush comes before the read below, so the logged presence check sees the value just
        // written.
        CookieManager.getInstance().flush()
        AnalyticsTracker.updateUserTags()
        val hasCookies = !CookieManager.getInstance().getCookie(".newsportal.example").isNullOrEmpty()
        Log.e("FRV", "CurrentCookies: ${if (hasCookies) "present" else "none"}")
        // Consent is evaluated again here rather than taken from the branch that set the cookie.
        callback?.invoke(hasConsent())
        callback = null
    }

    private fun onConsentAccepted(isSuccess: Boolean?) {
        val purposesString = IubendaCMP.getStorage().getConsentString()
        Log.e("FRV", "onConsentChanged: Accepted - isSuccess: $isSuccess - purposesString: $purposesString")
        finishConsent()
    }

    private fun onConsentDenied(isSuccess: Boolean?) {
        val purposesString = IubendaCMP.getStorage().getConsentString()
        Log.e("FRV", "onConsentChanged: Denied - isSuccess: $isSuccess - purposesString: $purposesString")
        finishConsent()
    }
}

/** The consent notice is a web page, so it can be shown only while a network is available. */
fun Context.canShowConsent(): Boolean = NetworkUtil.isNetworkConnected(this)
