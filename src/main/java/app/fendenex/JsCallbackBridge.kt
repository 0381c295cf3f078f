package app.fendenex

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.util.UUID

interface JsCallbackBridge<FunctionArguments, NativeReturnValue, JSFunctionReturnValue> {

    val callbacks: MutableMap<String, (NativeReturnValue) -> Unit>

    val eventNameToTriggerJsFunction: String

    val reactContext: ReactApplicationContext

    fun mapNativeArgumentsToJs(arguments: FunctionArguments): WritableMap?
    fun mapJsReturnValueToNative(value: JSFunctionReturnValue): NativeReturnValue

    fun invokeJs(arguments: FunctionArguments, callback: (NativeReturnValue) -> Unit) {
        val invocationId = createInvocationId()
        // The callback is stored before emitting, so a resolve arriving at once still finds it.
        callbacks[invocationId] = callback

        // A null mapping falls back to an empty map, so invocationId is always sent.
        val paramsToJs = mapNativeArgumentsToJs(arguments) ?: Arguments.createMap()
        paramsToJs.putString("invocationId", invocationId)

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventNameToTriggerJsFunction, paramsToJs)
    }

    private fun createInvocationId(): String {
        // The event-name prefix plus a random UUID keeps ids distinct across concurrent calls,
        // e.g. "getConfig_<uuid>".
        return "${eventNameToTriggerJsFunction}_${UUID.randomUUID()}"
    }

    // Key under which createEventNameMap puts the name of the triggered JS event
    private fun getEventNameKey(): String  = "EVENT_NAME_TO_TRIGGER_JS_FUNCTION"

    /**
     * Exposes the event name to JS under the fixed key EVENT_NAME_TO_TRIGGER_JS_FUNCTION.
     */
    fun createEventNameMap(): Map<String, String>  = mapOf(getEventNameKey() to eventNameToTriggerJsFunction)

    // RN methods
    @ReactMethod
    fun acknowledge(invocationId: String?) {}

    @ReactMethod
    fun handleInteger(integer: Int?) {}

    @ReactMethod
    fun resolveCallback(invocationId: String, value: JSFunctionReturnValue) {
        // remove makes each callback fire at most once. Unknown or already resolved ids do
        // nothing.
        callbacks.remove(invocationId)?.invoke(mapJsReturnValueToNative(value))
    }
}
