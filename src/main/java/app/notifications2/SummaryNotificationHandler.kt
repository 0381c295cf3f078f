/*
 * Suspend hooks that clear or update summary notifications after a summary click or a child
 * dismissal or removal.
 */
package app.notifications2

interface SummaryNotificationHandler {
    suspend fun clearNotificationOnSummaryClick(groupKey: String)
    suspend fun updatePossibleDependentSummaryOnDismiss(notificationId: Int)
    suspend fun updateSummaryNotificationAfterChildRemoved(
        summaryNotificationId: String,
        shouldCancelNotification: Boolean
    )
}
