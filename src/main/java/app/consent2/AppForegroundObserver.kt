/*
 * Lifecycle observer that runs the supplied callback on every onStart of the observed owner.
 */
package app.consent2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppForegroundObserver(private val onAppForeground: () -> Unit) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        onAppForeground()
    }
}
