package app.fendenex

import android.app.Application
import com.facebook.react.A_2
import com.facebook.react.I_2
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.ixtazo.android_sdk_v2.ReaderManager

internal abstract class ReactBridge {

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
        val reactInstanceManager: I_2 = reactHost.getReactInstanceManager() ?: return

        // The function runs at once only if isReactReady is already set. That flag is static, so
        // it is shared by every bridge.
        if (reactInstanceManager.I() && isReactReady) {
            callJsFunction(reactHost.getEnrichmentPackage())
        } else {
            reactInstanceManager.p(object : A_2 {
                override fun a(reactContext: ReactContext) {
                    callJsFunction(reactHost.getEnrichmentPackage())
                    reactInstanceManager.l0(this)

                    // Set only after the first listener callback has run the function.
                    isReactReady = true
                }
            })

            reactInstanceManager.w()
        }
    }
}
