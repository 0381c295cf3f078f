// Stand-in for the OneSignal push SDK, which no registry serves.
package com.onesignal.user

/** The push user of this device: its id and its tags. */
interface IUserManager {
    val onesignalId: String
    val tags: Map<String, String>

    fun addTag(key: String, value: String)

    fun removeTag(key: String)
}
