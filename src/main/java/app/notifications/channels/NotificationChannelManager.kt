/*
 * Contract for processing a nullable JSON channel list and creating one channel, returning a
 * String.
 */
package app.notifications.channels

import notification.NotificationChannelConfig
import org.json.JSONArray

/**
 * Interface for processing notification channels
 */
interface NotificationChannelManager {
    fun processChannelList(channels: JSONArray?)

    fun createNotificationChannel(channelConfig: NotificationChannelConfig): String
}
