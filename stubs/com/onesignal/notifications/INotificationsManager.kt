// Stand-in for the OneSignal push SDK, which no registry serves.
package com.onesignal.notifications

/** Told when the notification permission changes. */
interface IPermissionObserver {
    fun onNotificationPermissionChange(permission: Boolean)
}

/** The device's notification permission. */
interface INotificationsManager {
    val permission: Boolean
    val canRequestPermission: Boolean

    /** Asks for the permission; answers whether it is granted afterwards. */
    suspend fun requestPermission(fallbackToSettings: Boolean): Boolean

    fun addPermissionObserver(observer: IPermissionObserver)

    fun removePermissionObserver(observer: IPermissionObserver)
}
