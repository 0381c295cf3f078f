/*
 * Sends an EnrichmentConfiguration to JavaScript and takes the resulting configuration back, using
 * the JsCallbackBridge default methods that this module forwards to. The module provides the
 * triggering event name, a string-keyed callbacks map, and conversions in both directions between
 * EnrichmentConfiguration and React Native maps. Native callers use call with the configuration
 * and a callback, and JavaScript answers through jsFunctionDidFinish.
 */
package com.ixtazo.android_sdk_v2.fendenex.jsfunction.enrichments

import enrichment.EnrichmentConfiguration
import app.fendenex.JsCallbackBridge
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class SetEnrichmentConfigurationJSFunctionModule(
    private val reactContext: ReactApplicationContext,
    private val eventNameToTriggerJsFunction: String = "trigger-set-enrichment-configuration",
    private val callbacks: MutableMap<String, (enrichmentConfiguration: EnrichmentConfiguration) -> Unit> =
        mutableMapOf()
) : ReactContextBaseJavaModule(reactContext), JsCallbackBridge<EnrichmentConfiguration, EnrichmentConfiguration, ReadableMap> {

    override fun getReactContext(): ReactApplicationContext = reactContext

    override fun getConstants(): Map<String, String> = getModuleConstants()

    override fun getCallbacks(): MutableMap<String, (EnrichmentConfiguration) -> Unit> = callbacks

    override fun getEventNameToTriggerJsFunction(): String = eventNameToTriggerJsFunction

    override fun getName() = "SetEnrichmentConfigurationJSFunctionModule"

    /**
     * Writes the four fields under the same keys that mapJsReturnValueToNative reads back. A
     * configuration that JavaScript returns unchanged therefore rebuilds with the same non-null
     * field values.
     */
    override fun mapNativeArgumentsToJs(args: EnrichmentConfiguration): WritableMap? {
        val writableMap = Arguments.createMap()

        writableMap.putString("verticalPosition", args.verticalPosition)
        writableMap.putString("horizontalPosition", args.horizontalPosition)
        writableMap.putString("iconPathUrl", args.iconPathUrl)
        writableMap.putString("iconPathExternalUrl", args.iconPathExternalUrl)

        return writableMap
    }

    /**
     * Uses the same fallbacks as the getter module: a null position becomes "bottom" or "right",
     * and a null icon path becomes an empty string.
     */
    override fun mapJsReturnValueToNative(jsFunctionReturnValue: ReadableMap): EnrichmentConfiguration {
        val verticalPosition = jsFunctionReturnValue.getString("verticalPosition") ?: "bottom"
        val horizontalPosition = jsFunctionReturnValue.getString("horizontalPosition") ?: "right"
        val iconPathUrl = jsFunctionReturnValue.getString("iconPathUrl") ?: ""
        val iconPathExternalUrl = jsFunctionReturnValue.getString("iconPathExternalUrl") ?: ""

        return EnrichmentConfiguration(verticalPosition, horizontalPosition, iconPathUrl, iconPathExternalUrl)
    }

    /**
     * Forwards the configuration and callback unchanged to the JsCallbackBridge default.
     */
    override fun call(args: EnrichmentConfiguration, function: (enrichmentConfiguration: EnrichmentConfiguration) -> Unit) {
        super.call(args, function)
    }

    @ReactMethod
    override fun jsFunctionDidFinish(functionUuid: String, jsFunctionReturnValue: ReadableMap) {
        super.jsFunctionDidFinish(functionUuid, jsFunctionReturnValue)
    }

    /**
     * NativeEventEmitter on the JavaScript side needs these methods to subscribe and unsubscribe;
     * both simply forward to the bridge defaults.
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
