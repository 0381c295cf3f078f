package app.notifications

import notification.NotificationChannelConfig

/**
 * Displays notifications.
 */
interface NotificationDisplay {
  /**
   * Displays a notification for the given channel configuration.
   * @param channelConfig The configuration for the channel of the notification
   */
  suspend fun displayNotification(channelConfig: NotificationChannelConfig): Boolean
}
