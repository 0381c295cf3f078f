package session

import android.os.SystemClock

/** The user's reading session: screens that keep it alive mark it active when they show. */
class SessionManager private constructor() {
    /** When the session was last marked active, in milliseconds since boot; 0 before the first mark. */
    var lastActive: Long = 0L
        private set

    fun update() {
        lastActive = SystemClock.elapsedRealtime()
    }

    companion object {
        private val shared by lazy { SessionManager() }

        @JvmStatic
        fun getInstance(): SessionManager = shared
    }
}
