// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.bridge

import android.os.Handler
import android.os.Looper

/** A module implemented natively and called from JS by its [getName]. */
interface NativeModule {
    fun getName(): String
}

/** A module implemented in JS, called from native code through a proxy. */
interface JavaScriptModule

/** Marks a native module method that JS may call. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod(val isBlockingSynchronousMethod: Boolean = false)

/** The answer to a JS call: exactly one of resolve or reject. */
interface Promise {
    fun resolve(value: Any?)

    fun reject(throwable: Throwable)

    fun reject(code: String, message: String?)

    fun reject(code: String, throwable: Throwable?) = reject(code, throwable?.message)
}

/** Told when the host activity resumes, pauses or is destroyed. */
interface LifecycleEventListener {
    fun onHostResume()

    fun onHostPause()

    fun onHostDestroy()
}

/** The native UI manager, as its listeners see it. */
interface UIManager

/** Told around the UI manager's mount phases. */
interface UIManagerListener {
    fun willDispatchViewUpdates(uiManager: UIManager)

    fun willMountItems(uiManager: UIManager)

    fun didMountItems(uiManager: UIManager)

    fun didDispatchMountItems(uiManager: UIManager)

    fun didScheduleMountItems(uiManager: UIManager)
}

object UiThreadUtil {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun isOnUiThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

    @JvmStatic
    fun assertOnUiThread() = check(isOnUiThread()) { "Expected to run on the UI thread" }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (isOnUiThread()) runnable.run() else handler.post(runnable)
    }
}
