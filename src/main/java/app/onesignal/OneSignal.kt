package app.onesignal

import android.content.Context
import com.onesignal.common.services.IServiceProvider
import com.onesignal.inAppMessages.IInAppMessagesManager
import com.onesignal.internal.OneSignalImp
import com.onesignal.notifications.INotificationsManager
import com.onesignal.user.IUserManager

/**
 * Static access to the initialization (via [initWithContext]) and the services of the
 * OneSignal Android SDK.
 */
object OneSignal {

    /**
     * Initiate OneSignal with the context provided.
     */
    @JvmStatic
    fun initWithContext(context: Context) = getService().initWithContext(context, null)

    /**
     * Initiate OneSignal with the appId and the context provided.
     */
    @JvmStatic
    fun initWithAppId(context: Context, appId: String) {
        // Unlike initWithContext, the Boolean result is discarded here.
        getService().initWithContext(context, appId)
    }

    /**
     * The OneSignal user.
     */
    @JvmStatic
    fun getUser(): IUserManager = getService().user

    /**
     * The OneSignal notifications.
     */
    @JvmStatic
    fun getNotifications(): INotificationsManager =
        getService().notifications

    /**
     * The OneSignal in-app messages.
     */
    @JvmStatic
    fun getInAppMessages(): IInAppMessagesManager =
        getService().inAppMessages

    /**
     * Login to OneSignal under the user identified by the [externalId] provided.
     *
     * @param externalId The external id for the user.
     */
    @JvmStatic
    fun login(externalId: String) = getService().login(externalId)

    /**
     * Logout the user that was last set via calling [login].
     */
    @JvmStatic
    fun logout() = getService().logout()

    private fun getService(): ServiceRegistry = serviceLazy.value

    /**
     * Kotlin's default lazy is synchronized, so the registry is built once, on first use, even
     * when threads race.
     */
    private val serviceLazy = lazy {
        OneSignalImp()
    }

    /**
     * Throws ClassCastException if the registry does not also implement IServiceProvider.
     */
    fun getServiceProvider() = getService() as IServiceProvider
}
