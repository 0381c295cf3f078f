/*
 * Acts as a React Native native module that both calls JavaScript and receives calls from it.
 * callJsFunction stores a callback under a fresh invocation id, then emits a device event that
 * carries the function id, the invocation id and any JSON-encoded arguments. JavaScript answers
 * through jsFunctionDidFinish, which removes that callback and runs it. Analytics events arrive as
 * JSON strings and are decoded and passed to ArticleAnalytics. Each handler settles its promise on
 * every path.
 */
package com.ixtazo.android_sdk_v2.fendenex

import analytics.ArticleAnalytics
import analytics.events.ArticleViewAnalyticsEvent
import analytics.events.PageViewAnalyticsEvent
import app.fendenex.JsFunctionName
import reader.ReaderBackHelper
import reader.ReaderFragment as ReaderCallbackHolder
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.util.UUID
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class SDKBridgeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    /**
     * JavaScript reads this event name from getConstants under the key
     * EVENT_NAME_TO_TRIGGER_JS_FUNCTIONS, so it can subscribe without hard-coding the name.
     */
    @PublishedApi internal const val EVENT_TO_TRIGGER_SDK_BRIDGE_FUNCTIONS = "SDK-bridge-trigger-js-func"
    private const val MODULE_CONSTANT_EVENT_NAME_TO_TRIGGER_JS_FUNCTIONS = "EVENT_NAME_TO_TRIGGER_JS_FUNCTIONS"
    private val EVENTS = mapOf(MODULE_CONSTANT_EVENT_NAME_TO_TRIGGER_JS_FUNCTIONS to EVENT_TO_TRIGGER_SDK_BRIDGE_FUNCTIONS)

    @PublishedApi internal const val JS_FUNCTION_PARAMS_FUNCTION_ID_KEY = "functionId"
    @PublishedApi internal const val JS_FUNCTION_PARAMS_INVOCATION_ID_KEY = "invocationId"
    @PublishedApi internal const val JS_FUNCTION_PARAMS_ARGUMENTS_KEY = "argumentsJson"
  }

  @JvmField
  val callbacks = mutableMapOf<String, (String?) -> Unit>()

  override fun getName() = "SDKBridgeModule"

  /**
   * Joins the function's string form and a random UUID with "_", so repeated calls to the same
   * function get distinct keys. A null function gives an id that starts with "null_".
   */
  fun getInvocationId(function: JsFunctionName?) = "${function}_${UUID.randomUUID()}"

  inline fun <reified T> callJsFunction(function: JsFunctionName, arguments: T?, noinline callback: (String?) -> Unit) {
    val invocationId = getInvocationId(function)

    // The callback is stored before the event is emitted, so a reply that arrives at once can find
    // it.
    callbacks[invocationId] = callback

    val params = Arguments.createMap().apply {
      putString(JS_FUNCTION_PARAMS_INVOCATION_ID_KEY, invocationId)
      (arguments)?.let {nonNullableArguments ->
        val json = Json
        putString(
          JS_FUNCTION_PARAMS_ARGUMENTS_KEY,
          json.encodeToString(json.serializersModule.serializer(typeOf<T>()) as KSerializer<T>, nonNullableArguments),
        )
      }
      putString(JS_FUNCTION_PARAMS_FUNCTION_ID_KEY, function.getId())
    }

    reactApplicationContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(EVENT_TO_TRIGGER_SDK_BRIDGE_FUNCTIONS, params)
  }

  @ReactMethod
  fun receiveArticleViewAnalyticsEvent(
    eventJson: String?,
    promise: Promise,
  ) {
    // A null payload rejects the promise and never reaches the analytics singleton.
    if (eventJson == null) {
      promise.reject(
        IllegalArgumentException("receiveArticleViewAnalyticsEvent: eventJson is null"),
      )
      return
    }
    try {
      val json = Json
      json.serializersModule
      val event =
        json.decodeFromString(
          ArticleViewAnalyticsEvent.serializer(),
          eventJson,
        ) as ArticleViewAnalyticsEvent
      ArticleAnalytics.getInstance().onArticleViewEvent(event)
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  @ReactMethod
  fun receivePageViewAnalyticsEvent(
    eventJson: String?,
    promise: Promise,
  ) {
    if (eventJson == null) {
      promise.reject(
        IllegalArgumentException("receivePageViewAnalyticsEvent: eventJson is null"),
      )
      return
    }
    try {
      val json = Json
      json.serializersModule
      val event =
        json.decodeFromString(
          PageViewAnalyticsEvent.serializer(),
          eventJson,
        ) as PageViewAnalyticsEvent
      ArticleAnalytics.getInstance().onPageViewEvent(event)
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  @ReactMethod
  fun jsFunctionDidFinish(invocationId: String, result: String?, promise: Promise) {
    // The callback is removed before it runs, so each id fires at most once. An unknown or
    // repeated id gives null, and the promise still resolves.
    val callback = callbacks.remove(invocationId)
    try {
      // An exception thrown by the callback is passed back to JavaScript as a promise rejection.
      callback?.invoke(result)
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  @ReactMethod
  fun closePublication() {
    // goBack runs even when no reader callback is set.
    ReaderCallbackHolder.callback?.closeReader()
    ReaderBackHelper.goBack()
  }

  override fun getConstants(): Map<String, String> = EVENTS
}
