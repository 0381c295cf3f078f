package background.jobs

/**
 * Performs the background run and tells when the next one should be scheduled.
 */
interface BackgroundRunScheduler {
    /**
     * The delay until the next background run should be scheduled, or null.
     */
    fun getScheduleBackgroundRunIn(): Long?

    /** Performs one background run. */
    suspend fun backgroundRun()
}
