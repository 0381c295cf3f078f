// Stand-in for the OneSignal push SDK, which no registry serves. It keeps the user's tags, the
// in-app triggers and the external id on the device and reads the notification permission from
// Android, so the app's push code runs; no message is ever received.
package com.onesignal.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import app.onesignal.ServiceRegistry
import com.onesignal.common.services.IServiceProvider
import com.onesignal.inAppMessages.IInAppMessageClickListener
import com.onesignal.inAppMessages.IInAppMessagesManager
import com.onesignal.notifications.INotificationsManager
import com.onesignal.notifications.IPermissionObserver
import com.onesignal.user.IUserManager
import java.util.UUID

/**
 * Every member except the permission checks reads or writes the private preferences file through
 * prefs(), which throws until initWithContext has stored the application context. The first init
 * also creates a random id that persists. Tags are stored under keys with the "tag_" prefix, and
 * the prefix is removed when they are read back. In-app triggers, the pause flag and click
 * listeners are kept only in memory.
 */
class OneSignalImp : ServiceRegistry, IServiceProvider {

    private var context: Context? = null

    private fun prefs(): SharedPreferences =
        checkNotNull(context) { "OneSignal.initWithContext was not called" }
            .getSharedPreferences("onesignal_standin", Context.MODE_PRIVATE)

    override fun initWithContext(context: Context, appId: String?): Boolean {
        this.context = context.applicationContext
        if (prefs().getString("onesignalId", null) == null) {
            prefs().edit().putString("onesignalId", UUID.randomUUID().toString()).apply()
        }
        return true
    }

    override val user: IUserManager = object : IUserManager {
        override val onesignalId: String get() = prefs().getString("onesignalId", null).orEmpty()

        override val tags: Map<String, String>
            get() = prefs().all.filterKeys { it.startsWith(TAG) }
                .map { (key, value) -> key.removePrefix(TAG) to value.toString() }.toMap()

        override fun addTag(key: String, value: String) = prefs().edit().putString(TAG + key, value).apply()

        override fun removeTag(key: String) = prefs().edit().remove(TAG + key).apply()
    }

    override val notifications: INotificationsManager = object : INotificationsManager {
        private val observers = mutableListOf<IPermissionObserver>()

        override val permission: Boolean
            get() = context?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() } == true

        override val canRequestPermission: Boolean get() = !permission

        // Unlike OneSignal, which shows the system permission prompt, this stub only reads the
        // current setting and tells every observer of it, whether it changed or not.
        override suspend fun requestPermission(fallbackToSettings: Boolean): Boolean {
            val granted = permission
            observers.forEach { it.onNotificationPermissionChange(granted) }
            return granted
        }

        override fun addPermissionObserver(observer: IPermissionObserver) {
            observers += observer
        }

        override fun removePermissionObserver(observer: IPermissionObserver) {
            observers -= observer
        }
    }

    override val inAppMessages: IInAppMessagesManager = object : IInAppMessagesManager {
        private val clickListeners = mutableListOf<IInAppMessageClickListener>()

        override var paused: Boolean = false

        override val triggers = mutableMapOf<String, String>()

        override fun addTrigger(key: String, value: String) {
            triggers[key] = value
        }

        override fun addClickListener(listener: IInAppMessageClickListener) {
            clickListeners += listener
        }
    }

    override fun login(externalId: String, token: String?) {
        prefs().edit().putString("externalId", externalId).apply()
    }

    override fun logout() {
        prefs().edit().remove("externalId").apply()
    }

    private companion object {
        const val TAG = "tag_"
    }
}
