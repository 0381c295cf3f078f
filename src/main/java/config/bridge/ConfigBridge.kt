/*
 * Sends config get and set requests from native code to the React Native JavaScript side, and
 * receives the results through callbacks. Each call stores a callback under a fresh invocation id,
 * then emits a device event that carries that id and the function id, plus the config as JSON for
 * a push. When the React context is not yet ready, the emit is deferred to a one-shot
 * ReactInstanceEventListener that also sets isReactReady, so later calls emit right away. Both
 * entry points must run on the UI thread.
 */
package config.bridge

import android.app.Application
import app.config.Config
import app.config.defaultConfig
import app.fendenex.JsFunctionName
import app.fendenex.ReactBridge
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ixtazo.android_sdk_v2.ReaderManager
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class ConfigBridge : ReactBridge() {

    /**
     * Delivers the JavaScript config to listener, or defaultConfig when the reply is null; if
     * there is no React host or instance manager, nothing is emitted and listener is never called.
     */
    fun fetchConfig(listener: ConfigListener, appContext: Application) {
        val jsFunction = JsFunctionName.GET_CONFIG
        // Checks that the caller is on the UI thread before any React state is touched.
        UiThreadUtil.assertOnUiThread()
        val reactHost = ReaderManager.getInstance()?.getReactHost(appContext)
        val reactInstanceManager = reactHost?.reactInstanceManager
        if (reactHost != null && reactInstanceManager != null) {
            // The lambda captures and reassigns this variable, so the compiler cannot smart-cast
            // it; hence config!! below.
            var config: Config?
            val callback: (String?) -> Unit = { configJson: String? ->
                config = if(configJson != null) Json.decodeFromString(Config.serializer(), configJson) else null
                if (config != null) {
                    listener.onConfig(config!!)
                }
                else {
                    listener.onConfig(defaultConfig)
                }
            }
            // Defers when the initial context has not started or isReactReady is still false;
            // either condition on its own is enough to wait.
            if (!reactInstanceManager.hasStartedCreatingInitialContext() || !isReactReady) {
                // React context not ready yet: trigger the JS function once it is initialized
                val readyListener = object : ReactInstanceEventListener {
                    override fun onReactContextInitialized(context: ReactContext) {
                        reactHost.getBridgeModuleHolder().getModule()?.run {
                            // The id is stored with the callback and also sent in the event,
                            // pairing the JavaScript reply with this request.
                            val invocationId = getInvocationId(jsFunction)
                            callbacks.put(invocationId, callback)
                            val params = Arguments.createMap()
                            params.putString("invocationId", invocationId)
                            params.putString("functionId", jsFunction.getId())
                            reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                .emit("SDK-bridge-trigger-js-func", params)
                        }
                        // Removes itself after the first initialization so the request is emitted
                        // only once, and sets isReactReady so later calls take the direct path.
                        reactInstanceManager.removeReactInstanceEventListener(this)
                        isReactReady = true
                    }
                }
                reactInstanceManager.addReactInstanceEventListener(readyListener)
                runWhenContextReady(reactInstanceManager, readyListener)
            }
            else {
                // The context is ready, so this does the same registration and emit as the
                // deferred path at once; a null module skips both, and the callback never runs.
                reactHost.getBridgeModuleHolder().getModule()?.run {
                    val invocationId = getInvocationId(jsFunction)
                    callbacks.put(invocationId, callback)
                    val params = Arguments.createMap()
                    params.putString("invocationId", invocationId)
                    params.putString("functionId", jsFunction.getId())
                    reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("SDK-bridge-trigger-js-func", params)
                }
            }

        }
    }
    // Lambda-accepting variant; delegates to fetchConfig(listener, appContext)
    fun fetchConfigCallback(callback: (Config) -> Unit, appContext: Application) {
        fetchConfig(object : ConfigListener { override fun onConfig(config: Config) { callback(config) } }, appContext)
    }

    /**
     * Serializes config into the argumentsJson event field and sends it through the same
     * deferred-or-direct path as fetchConfig; without a React host or instance manager, nothing is
     * sent.
     */
    fun pushConfig(config: Config, appContext: Application) {
        val jsFunction = JsFunctionName.SET_CONFIG
        UiThreadUtil.assertOnUiThread()
        val reactHost = ReaderManager.getInstance()?.getReactHost(appContext)
        val reactInstanceManager = reactHost?.reactInstanceManager
        if (reactHost != null && reactInstanceManager != null) {
            // Only checks that a non-null reply decodes as Unit; a malformed reply throws from
            // decodeFromString, and no result reaches the caller.
            val callback: (String?) -> Unit = { jsonResult -> if (jsonResult != null) Json.decodeFromString(Unit.serializer(), jsonResult) }
            // Same readiness test as fetchConfig; until it passes, the push waits on
            // readyListener.
            if (!reactInstanceManager.hasStartedCreatingInitialContext() || !isReactReady) {
                // React context not ready yet: trigger the JS function once it is initialized
                val readyListener = object : ReactInstanceEventListener {
                    override fun onReactContextInitialized(context: ReactContext) {
                        reactHost.getBridgeModuleHolder().getModule()?.run {
                            val invocationId = getInvocationId(jsFunction)
                            callbacks.put(invocationId, callback)
                            val params = Arguments.createMap()
                            params.putString("invocationId", invocationId)
                            params.putString("argumentsJson", Json.encodeToString(Config.serializer(), config))
                            params.putString("functionId", jsFunction.getId())
                            reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                .emit("SDK-bridge-trigger-js-func", params)
                        }
                        reactInstanceManager.removeReactInstanceEventListener(this)
                        isReactReady = true
                    }
                }
                reactInstanceManager.addReactInstanceEventListener(readyListener)
                runWhenContextReady(reactInstanceManager, readyListener)
            }
            else {
                reactHost.getBridgeModuleHolder().getModule()?.run {
                    val invocationId = getInvocationId(jsFunction)
                    callbacks.put(invocationId, callback)
                    val params = Arguments.createMap()
                    params.putString("invocationId", invocationId)
                    params.putString("argumentsJson", Json.encodeToString(Config.serializer(), config))
                    params.putString("functionId", jsFunction.getId())
                    reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("SDK-bridge-trigger-js-func", params)
                }
            }

        }
    }
}
