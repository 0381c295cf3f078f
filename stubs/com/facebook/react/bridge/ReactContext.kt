// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.ReactInstanceManager

/** The context of a running React instance: its JS modules, native modules and host lifecycle. */
open class ReactContext(base: Context) : ContextWrapper(base) {

    internal var instanceManager: ReactInstanceManager? = null
    private val lifecycleListeners = mutableListOf<LifecycleEventListener>()

    /** The activity hosting the React view, if any. */
    var currentActivity: Activity? = null
        internal set

    /** A proxy through which native code calls the JS module [jsInterface]. */
    open fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
        checkNotNull(instanceManager) { "No React instance" }.jsModule(jsInterface)

    open fun addLifecycleEventListener(listener: LifecycleEventListener) {
        lifecycleListeners += listener
    }

    open fun removeLifecycleEventListener(listener: LifecycleEventListener) {
        lifecycleListeners -= listener
    }

    internal fun onHostResume() = lifecycleListeners.toList().forEach { it.onHostResume() }

    internal fun onHostPause() = lifecycleListeners.toList().forEach { it.onHostPause() }

    internal fun onHostDestroy() = lifecycleListeners.toList().forEach { it.onHostDestroy() }
}

/** The application-wide React context that native modules are created with. */
open class ReactApplicationContext(context: Context) : ReactContext(context.applicationContext)

/** Base of the app's native modules. */
abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule {

    /** Constants JS reads from the module when it loads. */
    open fun getConstants(): Map<String, Any>? = null
}
