package background.jobs

/**
 * Runs the background services and keeps the flag that tells whether the background job needs
 * to be rescheduled.
 */
interface BackgroundJobHost {
    /** Runs the background services. */
    suspend fun runBackgroundServices()

    /** Whether the background job needs to be rescheduled. */
    fun getNeedsJobReschedule(): Boolean

    /** Sets whether the background job needs to be rescheduled. */
    fun setNeedsJobReschedule(value: Boolean)

    /** Cancels [runBackgroundServices]. */
    fun cancelRunBackgroundServices(): Boolean
}
