/*
 * Sends the content config from native code to a JavaScript function through the React Native
 * device event emitter, and allows only one call to be waiting at a time. configure stores the new
 * enabled flag and calls dispatch, which must run on the UI thread. While an earlier call is still
 * waiting for its JS callback, dispatch reposts itself every 50 ms. When it can proceed, dispatch
 * registers a callback under a fresh invocation id and emits that id, the JSON arguments and the
 * function id; the callback clears the pending flag. If React has not started or is not ready yet,
 * the emit waits for the context-initialized listener.
 */
package app.cyvoza

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.fendenex.JsFunctionName
import app.fendenex.ReactBridge
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ixtazo.android_sdk_v2.ReaderManager
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object CyvoZaContentTrigger : ReactBridge() {

    private val DEFAULT_CONFIG = CyvoZaContentConfig(
        false,
        false
    )
    private var config = DEFAULT_CONFIG

    /**
     * Set to true when a call is sent and cleared when its JS callback runs; dispatch checks it so
     * only one call is waiting at a time.
     */
    private var pending = false

    @JvmStatic
    fun configure(enabled: Boolean, appContext: Application) {
        // Keeps isListenerConfigured from the previous config; only the enabled flag changes.
        config = CyvoZaContentConfig(enabled, config.isListenerConfigured)
        dispatch(config, appContext)
    }

    private fun dispatch(config: CyvoZaContentConfig, app: Application) {
        // Another invocation is still waiting for its JS callback; retry shortly.
        if (pending) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // The retry uses the config captured when this call was made, not the latest
                    // stored one.
                    dispatch(config, app)
                },
                50
            )
            return
        }

        val functionId = JsFunctionName.SET_HOST_RENDERED_CONTENT_CONFIG
        UiThreadUtil.assertOnUiThread()
        val readerManager = ReaderManager.getInstance()
        // If there is no reader manager, host or instance manager, the call is dropped before
        // pending is set, so later calls are not blocked.
        val reactHost = readerManager?.getReactHost(app) ?: return
        val reactInstanceManager = reactHost.reactInstanceManager ?: return
        pending = true

        // Registered for each invocation; any response, including null, ends the pending state.
        fun cb(json: String?) {
            val result = json?.let { result -> Json.decodeFromString<Unit>(result) }
            pending = false
        }

        // isReactReady is inherited from ReactBridge; the listener sets it after the first context
        // initializes, so later calls take the direct branch.
        if (!reactInstanceManager.hasStartedCreatingInitialContext() || !isReactReady) {
            val listener = object : ReactInstanceEventListener {
                override fun onReactContextInitialized(reactContext: ReactContext) {

                    val fendeNex = reactHost.getBridgeModuleHolder().getModule()
                    if (fendeNex != null) {
                        val invocationId = fendeNex.getInvocationId(functionId)
                        fendeNex.callbacks[invocationId] = ::cb
                        val payload = Arguments.createMap()

                        payload.putString("invocationId", invocationId)
                        config?.let { arguments ->
                            payload.putString(
                                "argumentsJson",
                                Json.encodeToString(arguments)
                            )
                        }
                        payload.putString("functionId", functionId.getId())

                        fendeNex.reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            .emit("SDK-bridge-trigger-js-func", payload)
                    }

                    // The listener removes itself, so it emits only once.
                    reactInstanceManager.removeReactInstanceEventListener(this)
                    isReactReady = true
                }
            }
            reactInstanceManager.addReactInstanceEventListener(listener)
            reactInstanceManager.createReactContextInBackground()
        } else {
            val fendeNex = reactHost.getBridgeModuleHolder().getModule() ?: return
            val invocationId = fendeNex.getInvocationId(functionId)
            fendeNex.callbacks[invocationId] = ::cb
            val payload = Arguments.createMap()

            payload.putString("invocationId", invocationId)
            config?.let { arguments ->

                payload.putString(
                    "argumentsJson",
                    Json.encodeToString(arguments)
                )
            }
            payload.putString("functionId", functionId.getId())

            fendeNex.reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("SDK-bridge-trigger-js-func", payload)
        }
    }
}
