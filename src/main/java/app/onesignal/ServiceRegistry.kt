package app.onesignal

import android.content.Context
import com.onesignal.inAppMessages.IInAppMessagesManager
import com.onesignal.notifications.INotificationsManager
import com.onesignal.user.IUserManager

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
    val user: IUserManager

    /**
     * The OneSignal notifications.
     */
    val notifications: INotificationsManager

    /**
     * The OneSignal in-app messages.
     */
    val inAppMessages: IInAppMessagesManager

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
