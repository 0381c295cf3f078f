/*
 * Sends EngageReaders init and set-user-type requests from native code to the JavaScript side of a
 * React Native instance, and reports the outcome through success and error callbacks. Each request
 * gets an invocation ID from the bridge module. Its response handler is stored under that ID in
 * the module's callbacks map, and an "SDK-bridge-trigger-js-func" event carries the ID, function
 * ID and JSON arguments. If the React context has not started creating or ReactBridge.isReactReady
 * is false, a one-shot listener is registered and context creation is started. That listener emits
 * the same event once the context exists, then sets isReactReady. The stored handler decodes the
 * JSON reply into EngageReadersFunctionCallResult, and handleResult turns it into a single
 * callback.
 */
package app.bridge

import android.app.Application
import app.fendenex.JsFunctionName
import app.fendenex.ReactBridge
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ixtazo.android_sdk_v2.ReaderManager
import com.ixtazo.android_sdk_v2.TwipeRnHost
import kotlinx.serialization.json.Json

class EngageReadersModule : ReactBridge() {

    /**
     * One-shot listener that holds an init request until the React context has been initialized.
     */
    class InitCallback(
        private val reactHost: TwipeRnHost,
        private val functionName: JsFunctionName,
        private val args: InitEngageReadersArgs?,
        private val callback: (String?) -> Unit,
        private val reactInstanceManager: ReactInstanceManager
    ) : ReactInstanceEventListener {
        /**
         * Looks up the bridge module, registers the callback under a fresh invocation ID and emits
         * the trigger event. If the module is absent nothing is sent, but the listener is still
         * removed and readiness is still set.
         */
        override fun onReactContextInitialized(reactContext: ReactContext) {
            reactHost.getBridgeModuleHolder().getModule()?.let { sdkBridgeModule ->
                with(sdkBridgeModule) {
                    val invocationId = getInvocationId(functionName)
                    // Stored before emitting, so a reply keyed by this ID already has a handler to
                    // find.
                    callbacks.put(invocationId, callback)

                    val params = Arguments.createMap()
                    params.putString("invocationId", invocationId)

                    // When args is null, argumentsJson is left out and the event carries only
                    // invocationId and functionId.
                    args?.let {
                        params.putString("argumentsJson", Json.encodeToString(InitEngageReadersArgs.serializer(), it))
                    }
                    params.putString("functionId", functionName.getId())

                    reactApplicationContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("SDK-bridge-trigger-js-func", params)
                }
            }
            // Removing itself keeps the listener one-shot, so a later context initialization will
            // not re-send this request.
            reactInstanceManager.removeReactInstanceEventListener(this)
            // Once this flag is set, later calls take the direct emit path instead of queuing
            // another listener.
            ReactBridge.isReactReady = true
        }
    }

    /**
     * Same deferred-send flow as InitCallback, except that it serializes SetUserTypeArgs.
     */
    class SetUserTypeCallback(
        private val reactHost: TwipeRnHost,
        private val functionName: JsFunctionName,
        private val args: SetUserTypeArgs?,
        private val callback: (String?) -> Unit,
        private val reactInstanceManager: ReactInstanceManager
    ) : ReactInstanceEventListener {
        override fun onReactContextInitialized(reactContext: ReactContext) {
            reactHost.getBridgeModuleHolder().getModule()?.let { sdkBridgeModule ->
                with(sdkBridgeModule) {
                    val invocationId = getInvocationId(functionName)
                    callbacks.put(invocationId, callback)

                    val params = Arguments.createMap()
                    params.putString("invocationId", invocationId)

                    args?.let {
                        params.putString("argumentsJson", Json.encodeToString(SetUserTypeArgs.serializer(), it))
                    }
                    params.putString("functionId", functionName.getId())

                    reactApplicationContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("SDK-bridge-trigger-js-func", params)
                }
            }
            reactInstanceManager.removeReactInstanceEventListener(this)
            ReactBridge.isReactReady = true
        }
    }

    /**
     * Builds the arguments and resolves the React host and instance manager. It then either defers
     * through InitCallback or emits the trigger event straight away.
     */
    fun initEngageReaders(
        erTag: String,
        useSandbox: Boolean,
        tags: List<String>?,
        userId: String?,
        userGroup: String?,
        resetUser: Boolean,
        successCallback: () -> Unit,
        errorCallback: (String) -> Unit,
        appContext: Application
    ) {
        val args = InitEngageReadersArgs(
            erTag = erTag,
            useSandbox = useSandbox,
            userId = userId,
            userGroup = userGroup,
            tags = tags,
            resetUser = resetUser
        )
        val functionName = JsFunctionName.INIT_ENGAGE_READERS
        // The UI-thread check runs before any host lookup or listener registration.
        UiThreadUtil.assertOnUiThread()
        // If the reader manager, host or instance manager is null, the call returns silently and
        // neither callback ever fires.
        val reactHost = ReaderManager.getInstance()?.getReactHost(appContext) ?: return
        val reactInstanceManager = reactHost.reactInstanceManager ?: return
        // A null response becomes a null result, which is reported as "no result received".
        // Malformed JSON makes decodeFromString throw inside this handler.
        val callback: (String?) -> Unit = { response ->
            val result = response?.let { Json.decodeFromString(EngageReadersFunctionCallResult.serializer(), it) }
            handleResult(result, successCallback, "initialize", errorCallback)
        }
        // React context not ready yet: send the call once it has been initialized
        if (!reactInstanceManager.hasStartedCreatingInitialContext() || !ReactBridge.isReactReady) {
            // The listener is added before creation starts, so the initialization event cannot
            // fire before anyone is listening for it.
            reactInstanceManager.addReactInstanceEventListener(InitCallback(reactHost, functionName, args, callback, reactInstanceManager))
            // Context creation starts here, and the request itself is sent later from
            // InitCallback.onReactContextInitialized.
            reactInstanceManager.createReactContextInBackground()
            return
        }
        // On the ready path, a missing bridge module means nothing is emitted and no callback
        // runs.
        reactHost.getBridgeModuleHolder().getModule()?.let { sdkBridgeModule ->
            with(sdkBridgeModule) {
                val invocationId = getInvocationId(functionName)
                callbacks.put(invocationId, callback)

                val params = Arguments.createMap()
                params.putString("invocationId", invocationId)
                // Here args is never null, so argumentsJson is always present in the event.
                params.putString("argumentsJson", Json.encodeToString(InitEngageReadersArgs.serializer(), args))
                params.putString("functionId", functionName.getId())

                reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit("SDK-bridge-trigger-js-func", params)
            }
        }
    }

    /**
     * Mirrors initEngageReaders for SET_USER_TYPE_ENGAGE_READERS, deferring through
     * SetUserTypeCallback while React is not ready.
     */
    fun setUserType(
        userType: String,
        successCallback: () -> Unit,
        errorCallback: (String) -> Unit,
        appContext: Application
    ) {
        val args = SetUserTypeArgs(userType = userType)
        val functionName = JsFunctionName.SET_USER_TYPE_ENGAGE_READERS
        UiThreadUtil.assertOnUiThread()
        val reactHost = ReaderManager.getInstance()?.getReactHost(appContext) ?: return
        val reactInstanceManager = reactHost.reactInstanceManager ?: return
        // Example: the reply {"success":false} decodes with error null, so errorCallback receives
        // "EngageReaders failed to set user type: no error received".
        val callback: (String?) -> Unit = { response ->
            val result = response?.let { Json.decodeFromString(EngageReadersFunctionCallResult.serializer(), it) }
            handleResult(result, successCallback, "set user type", errorCallback)
        }
        // React context not ready yet: send the call once it has been initialized
        if (!reactInstanceManager.hasStartedCreatingInitialContext() || !ReactBridge.isReactReady) {
            reactInstanceManager.addReactInstanceEventListener(SetUserTypeCallback(reactHost, functionName, args, callback, reactInstanceManager))
            reactInstanceManager.createReactContextInBackground()
            return
        }
        reactHost.getBridgeModuleHolder().getModule()?.let { sdkBridgeModule ->
            with(sdkBridgeModule) {
                val invocationId = getInvocationId(functionName)
                callbacks.put(invocationId, callback)

                val params = Arguments.createMap()
                params.putString("invocationId", invocationId)
                params.putString("argumentsJson", Json.encodeToString(SetUserTypeArgs.serializer(), args))
                params.putString("functionId", functionName.getId())

                reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit("SDK-bridge-trigger-js-func", params)
            }
        }
    }

    /**
     * Picks exactly one callback. A null result gives a "no result received" error, and
     * success=true calls successCallback. Otherwise the error text from JavaScript is passed on,
     * or a fallback naming the operation.
     */
    private fun handleResult(
        result: EngageReadersFunctionCallResult?,
        successCallback: () -> Unit,
        operation: String,
        errorCallback: (String) -> Unit
    ) {
        when {
            result == null -> {
                errorCallback("EngageReaders failed to $operation: no result received")
            }
            result.success -> {
                successCallback()
            }
            else -> {
                // Example: success=false with error "timeout" passes "timeout" through unchanged,
                // because the operation name only appears in the fallback.
                errorCallback(result.error ?: "EngageReaders failed to $operation: no error received")
            }
        }
    }
}
