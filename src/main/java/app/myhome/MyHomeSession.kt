package app.myhome

/** My Home's state that outlives its screens, for the current user's session. */
object MyHomeSession {
    /** Starts a new session: the next newsletter load asks the server for fresh data. */
    fun clear() {
        LoadingFlag.enabled = true
    }
}
