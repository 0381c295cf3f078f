package notification

/** The settings of a notification's channel, as the push helpers pass them; nothing reads its members. */
class NotificationChannelConfig
