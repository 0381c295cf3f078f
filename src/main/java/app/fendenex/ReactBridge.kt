package app.fendenex

import android.app.Application
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.ixtazo.android_sdk_v2.ReaderManager

abstract class ReactBridge {

    companion object {

        /**
         * Whether React functions are ready.
         */
        @JvmStatic
        var isReactReady = false
    }

    /**
     * If React is not loaded, first start the initialization, then run function, when React is ready.
     */
    fun runWhenReady(callJsFunction: (innerModule: EnrichmentPackage) -> Unit, appContext: Application) {
        // Callers must be on the UI thread.
        UiThreadUtil.assertOnUiThread()

        // Without a host or instance manager, callJsFunction is silently dropped.
        val reactHost = ReaderManager.getInstance()?.getReactHost(appContext) ?: return
        val reactInstanceManager: ReactInstanceManager = reactHost.reactInstanceManager

        // The function runs at once only if isReactReady is already set. That flag is static, so
        // it is shared by every bridge.
        if (reactInstanceManager.hasStartedCreatingInitialContext() && isReactReady) {
            callJsFunction(reactHost.getEnrichmentPackage())
        } else {
            val listener = object : ReactInstanceEventListener {
                override fun onReactContextInitialized(reactContext: ReactContext) {
                    callJsFunction(reactHost.getEnrichmentPackage())
                    reactInstanceManager.removeReactInstanceEventListener(this)

                    // Set only after the first listener callback has run the function.
                    isReactReady = true
                }
            }
            reactInstanceManager.addReactInstanceEventListener(listener)

            runWhenContextReady(reactInstanceManager, listener)
        }
    }

    /**
     * Runs the listener at once if the context already exists. Otherwise starts creating it,
     * unless creation has already begun, in which case the registered listener fires later.
     */
    protected fun runWhenContextReady(reactInstance: ReactInstanceManager, listener: ReactInstanceEventListener) {
        val currentContext = reactInstance.currentReactContext
        if (currentContext != null) {
            listener.onReactContextInitialized(currentContext)
        } else if (!reactInstance.hasStartedCreatingInitialContext()) {
            reactInstance.createReactContextInBackground()
        }
    }
}
