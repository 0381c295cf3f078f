package app.onesignal

import android.content.Context
import com.onesignal.notifications.n_2

/**
 * A locator for the OneSignal services.
 */
interface ServiceRegistry {
    /**
     * Initiate OneSignal with the context and, if given, the app id provided.
     */
    fun initWithContext(context: Context, appId: String?): Boolean

    /**
     * The OneSignal user.
     */
    val user: hd.a_2

    /**
     * The OneSignal notifications.
     */
    val notifications: n_2

    /**
     * The OneSignal in-app messages.
     */
    val inAppMessages: pc.j_2

    /**
     * Login to OneSignal under the user identified by the [externalId] provided, without a token.
     *
     * @param externalId The external id for the user.
     */
    fun login(externalId: String) {
        // Implementers only need the two-argument form; this overload fills in a null token.
        login(externalId, null)
    }

    /**
     * Login to OneSignal under the user identified by the [externalId] provided.
     *
     * @param externalId The external id for the user.
     */
    fun login(externalId: String, token: String?)

    /**
     * Logout the user previously logged in via [login].
     */
    fun logout()
}
