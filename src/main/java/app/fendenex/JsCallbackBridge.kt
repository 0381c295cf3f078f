/*
 * Lets native code call a JS function through an event and receive its result asynchronously. call
 * stores the callback under a fresh invocation id, adds that id to the mapped arguments and emits
 * the event. JS later calls jsFunctionDidFinish with the same id, which removes the callback and
 * invokes it with the mapped return value. Implementers supply the callback map, the event name,
 * the context and both mappers.
 */
package app.fendenex

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.util.UUID

interface JsCallbackBridge<FunctionArguments, NativeReturnValue, JSFunctionReturnValue> {

    fun getCallbacks(): MutableMap<String, (NativeReturnValue) -> Unit>

    fun getEventNameToTriggerJsFunction(): String

    fun getReactContext(): ReactApplicationContext

    fun mapNativeArgumentsToJs(arguments: FunctionArguments): WritableMap?
    fun mapJsReturnValueToNative(value: JSFunctionReturnValue): NativeReturnValue

    fun call(arguments: FunctionArguments, callback: (NativeReturnValue) -> Unit) {
        val invocationId = createInvocationId()
        // Registered before the emit, so the reply for this id always finds its callback.
        getCallbacks()[invocationId] = callback

        // A null mapping still sends a map, so the invocation id always reaches JS.
        val paramsToJs = mapNativeArgumentsToJs(arguments) ?: Arguments.createMap()
        paramsToJs.putString("invocationId", invocationId)

        getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(getEventNameToTriggerJsFunction(), paramsToJs)
    }

    private fun createInvocationId(): String {
        // The event name, an underscore and a random UUID, so each call gets its own key in the
        // callback map.
        return "${getEventNameToTriggerJsFunction()}_${UUID.randomUUID()}"
    }

    // Key under which createEventNameMap puts the name of the triggered JS event
    private fun getEventNameKey(): String  = "EVENT_NAME_TO_TRIGGER_JS_FUNCTION"

    /**
     * Exposes the event name to JS under the fixed key, so JS knows which event to listen for.
     */
    fun getModuleConstants(): Map<String, String>  = mapOf(getEventNameKey() to getEventNameToTriggerJsFunction())

    // RN methods
    @ReactMethod
    fun acknowledge(invocationId: String?) {}

    @ReactMethod
    fun handleInteger(integer: Int?) {}

    // Called by JS event emitters as they start and stop listening; nothing to keep here.
    @ReactMethod
    fun addListener(eventName: String?) {}

    @ReactMethod
    fun removeListeners(count: Int?) {}

    @ReactMethod
    fun jsFunctionDidFinish(invocationId: String, value: JSFunctionReturnValue) {
        // remove makes each callback run at most once; an unknown or repeated id does nothing.
        getCallbacks().remove(invocationId)?.invoke(mapJsReturnValueToNative(value))
    }
}
