// Stand-in for the Salesforce Marketing Cloud push manager (see MarketingCloudSdk.kt).
package com.salesforce.marketingcloud.messages.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage

class PushMessageManager internal constructor(private val context: Context) {

    /**
     * Shows the push as a notification: "title" and "alert" from its data; a tap opens the app's
     * launch activity with the push's "url" as the extra "url".
     */
    fun handleMessage(message: RemoteMessage) {
        val data = message.data
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Marketing Cloud", NotificationManager.IMPORTANCE_DEFAULT))
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.putExtra("url", data["url"])
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(data["title"])
            .setContentText(data["alert"])
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, data.hashCode(), open, PendingIntent.FLAG_IMMUTABLE))
            .build()
        manager.notify(data["_m"].hashCode(), notification)
    }

    /** Registers the device's push token. */
    fun setPushToken(token: String) {
        context.getSharedPreferences("marketing_cloud", Context.MODE_PRIVATE).edit().putString("pushToken", token).apply()
    }

    companion object {
        private const val CHANNEL = "marketing_cloud"

        /** A Marketing Cloud push carries its message id under "_m". */
        @JvmStatic
        fun isMarketingCloudPush(message: RemoteMessage): Boolean = message.data.containsKey("_m")
    }
}
