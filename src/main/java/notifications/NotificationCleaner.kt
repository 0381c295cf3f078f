package notifications

/**
 * Removes the oldest notifications when there are more than a given limit.
 */

interface NotificationCleaner {

    /**
     * With max = 49, clearOldestOverLimit leaves at most 49 notifications.
     */
    object NotificationLimits {
        val maxNumberOfNotifications = 49
    }

    /**
     * Removes the oldest notifications until at most [max] remain.
     */

    suspend fun clearOldestOverLimit(max: Int)
}
