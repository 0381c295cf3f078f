/*
 * Lets native code ask JavaScript for the enrichment configuration through the JsCallbackBridge
 * interface, whose default methods this module forwards to. The module supplies the event name
 * that triggers the JavaScript function, a string-keyed callbacks map, and the conversion of the
 * JavaScript result into EnrichmentConfiguration. Native callers use call with a callback, and
 * JavaScript reports back through jsFunctionDidFinish.
 */
package com.ixtazo.android_sdk_v2.fendenex.jsfunction.enrichments

import enrichment.EnrichmentConfiguration
import app.fendenex.JsCallbackBridge
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class GetEnrichmentConfigurationJSFunctionModule(
    private val reactContext: ReactApplicationContext,
    private val eventNameToTriggerJsFunction: String = "trigger-get-enrichment-configuration",
    private val callbacks: MutableMap<String, (enrichmentConfiguration: EnrichmentConfiguration) -> Unit> =
        mutableMapOf()
) : ReactContextBaseJavaModule(reactContext), JsCallbackBridge<Void?, EnrichmentConfiguration, ReadableMap> {

    override fun getReactContext(): ReactApplicationContext = reactContext

    override fun getConstants(): Map<String, String> = getModuleConstants()

    override fun getCallbacks(): MutableMap<String, (EnrichmentConfiguration) -> Unit> = callbacks

    override fun getEventNameToTriggerJsFunction(): String = eventNameToTriggerJsFunction

    override fun getName() = "GetEnrichmentConfigurationJSFunctionModule"

    /**
     * This request takes no arguments, so no map is sent to JavaScript.
     */
    override fun mapNativeArgumentsToJs(args: Void?): WritableMap? {
        return null
    }

    override fun mapJsReturnValueToNative(jsFunctionReturnValue: ReadableMap): EnrichmentConfiguration {
        // Each null string falls back to a default. For example, {verticalPosition: "top",
        // horizontalPosition: null} with null icon values yields "top", "right" and two empty icon
        // paths.
        val verticalPosition = jsFunctionReturnValue.getString("verticalPosition") ?: "bottom"
        val horizontalPosition = jsFunctionReturnValue.getString("horizontalPosition") ?: "right"
        val iconPathUrl = jsFunctionReturnValue.getString("iconPathUrl") ?: ""
        val iconPathExternalUrl = jsFunctionReturnValue.getString("iconPathExternalUrl") ?: ""

        return EnrichmentConfiguration(verticalPosition, horizontalPosition, iconPathUrl, iconPathExternalUrl)
    }

    override fun call(args: Void?, function: (enrichmentConfiguration: EnrichmentConfiguration) -> Unit) {
        super.call(args, function)
    }

    /**
     * JavaScript calls this with a function id and the map its function returned, and the bridge
     * default handles the result.
     */
    @ReactMethod
    override fun jsFunctionDidFinish(functionUuid: String, jsFunctionReturnValue: ReadableMap) {
        super.jsFunctionDidFinish(functionUuid, jsFunctionReturnValue)
    }

    /**
     * NativeEventEmitter on the JavaScript side calls addListener and removeListeners when
     * subscriptions change; both only forward to the bridge defaults.
     */
    @ReactMethod
    override fun addListener(eventName: String?) {
        super.addListener(eventName)
    }

    @ReactMethod
    override fun removeListeners(count: Int?) {
        super.removeListeners(count)
    }
}
