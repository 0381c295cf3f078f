// Stand-in for the Iubenda consent-management SDK, which no registry serves. It asks for consent
// in a dialog (accept or reject all purposes), stores the answer on the device and reports each
// change to the registered listener, so the app's consent code runs for real.
package com.iubenda.iab

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences

/** Told whenever the stored consent changes. */
fun interface ConsentListener {
    fun onConsentChanged()
}

/** The site and cookie policy the consent is asked for. */
class IubendaCMPConfig private constructor(val siteId: String, val cookiePolicyId: String) {
    /** How long, in ms, the notice page has to report that its script is ready. */
    val fatalErrorTimeout: Long = 5000

    /** Whether the notice may not be dismissed once loaded (before, while it loads). */
    val preventDismissWhenLoaded: Boolean = false

    /** Whether dismissing the loaded notice counts as accepting, rather than rejecting. */
    val acceptIfDismissed: Boolean = false

    class Builder {
        private var siteId = ""
        private var cookiePolicyId = ""

        fun siteId(id: String) = apply { siteId = id }

        fun cookiePolicyId(id: String) = apply { cookiePolicyId = id }

        fun build() = IubendaCMPConfig(siteId, cookiePolicyId)
    }
}

/** The stored consent: which purposes, numbered from 1, the user granted. */
class CMPStorage internal constructor(private val prefs: () -> SharedPreferences) {

    /** The granted purposes as a comma-separated list, or null before any answer. */
    fun getPurposesString(): String? = prefs().getString(PURPOSES, null)

    /** The answer as stored: "accept" or "reject", or null before any answer. */
    fun getConsentString(): String? = prefs().getString(CONSENT, null)

    fun isPurposeEnabled(purpose: Int): Boolean =
        getPurposesString()?.split(',')?.contains(purpose.toString()) == true

    internal companion object {
        const val PURPOSES = "IubendaCMP_Purposes"
        const val CONSENT = "IubendaCMP_Consent"
    }
}

object IubendaCMP {
    /** The purposes asked for: 1 to PURPOSE_COUNT. */
    const val PURPOSE_COUNT = 10

    private var context: Context? = null
    private var config: IubendaCMPConfig? = null
    private var listener: ConsentListener? = null

    internal fun prefs(): SharedPreferences =
        checkNotNull(context) { "IubendaCMP.initialize was not called" }
            .getSharedPreferences("iubenda_cmp", Context.MODE_PRIVATE)

    @JvmStatic
    fun initialize(context: Context, config: IubendaCMPConfig) {
        this.context = context.applicationContext
        this.config = config
    }

    @JvmStatic
    fun setConsentListener(listener: ConsentListener) {
        this.listener = listener
    }

    @JvmStatic
    fun getStorage(): CMPStorage = CMPStorage(::prefs)

    /** Whether the user has answered, for this cookie policy. */
    @JvmStatic
    fun isConsentGiven(): Boolean = getStorage().getConsentString() != null &&
        prefs().getString("IubendaCMP_Policy", null) == config?.cookiePolicyId

    /** Whether an answer is stored, but for another cookie policy than the configured one. */
    @JvmStatic
    fun shouldRenewConsent(): Boolean = getStorage().getConsentString() != null &&
        prefs().getString("IubendaCMP_Policy", null) != config?.cookiePolicyId

    /** Whether the stored answer must be asked again: never here once given for the policy. */
    @JvmStatic
    fun shouldAskConsent(): Boolean = !isConsentGiven()

    /** Asks for consent unless the user has already answered. */
    @JvmStatic
    fun askConsent(activity: Activity) {
        if (shouldAskConsent()) openPreferences(activity)
    }

    private var notice: AlertDialog? = null
    private var noticeActivity: Activity? = null

    /** Asks for consent again, whatever was answered before. */
    @JvmStatic
    fun openPreferences(activity: Activity) {
        // One notice at a time: a second request while it is on screen is the same question.
        if (notice?.isShowing == true && noticeActivity === activity) return
        noticeActivity = activity
        notice = AlertDialog.Builder(activity)
            .setTitle("Your privacy")
            .setMessage("We and our partners use cookies and similar technologies to personalise content and ads.")
            .setCancelable(false)
            .setPositiveButton("Accept all") { _, _ -> store(accept = true) }
            .setNegativeButton("Reject all") { _, _ -> store(accept = false) }
            .show()
    }

    private fun store(accept: Boolean) {
        prefs().edit()
            .putString(CMPStorage.CONSENT, if (accept) "accept" else "reject")
            .putString(CMPStorage.PURPOSES, if (accept) (1..PURPOSE_COUNT).joinToString(",") else "")
            .putString("IubendaCMP_Policy", config?.cookiePolicyId)
            .apply()
        listener?.onConsentChanged()
    }
}
