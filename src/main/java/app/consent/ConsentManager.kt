package app.consent

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The consent prompt of the activity in the foreground, for code that runs outside any screen.
 * It hands over to app.consent2.ConsentManager, which asks only while consent is still needed.
 */
class ConsentManager private constructor(private val activity: Activity) {

    /** Asks for consent; [eventUserArea] is the user tier the prompt is shown for. */
    fun show(eventUserArea: String, onConsentManagerDone: () -> Unit, onConsentManagerError: () -> Unit) {
        runCatching { app.consent2.ConsentManager.requestConsent(activity) { onConsentManagerDone() } }
            .onFailure { onConsentManagerError() }
    }

    companion object : Application.ActivityLifecycleCallbacks {
        private var resumed: WeakReference<Activity>? = null

        /** The prompt of the resumed activity, or null when no activity is in the foreground. */
        fun current(): ConsentManager? = resumed?.get()?.let(::ConsentManager)

        override fun onActivityResumed(activity: Activity) {
            resumed = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            if (resumed?.get() === activity) resumed = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
