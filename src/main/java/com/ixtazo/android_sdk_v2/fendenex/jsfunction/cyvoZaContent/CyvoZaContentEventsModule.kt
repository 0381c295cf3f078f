/*
 * Receives render-content events from JavaScript as JSON and decodes them into
 * BridgedOnRenderContentEvent. It forwards the package id, publication id and content reference to
 * DownloadAnalytics, then resolves the promise with null.
 */
package com.ixtazo.android_sdk_v2.fendenex.jsfunction.cyvoZaContent

import analytics.DownloadAnalytics
import app.cyvoza.BridgedOnRenderContentEvent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import kotlinx.serialization.json.Json

class CyvoZaContentEventsModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "CyvoZaContentEventsModule"

    @ReactMethod
    fun receiveOnRenderContentEvent(eventJson: String?, promise: Promise) {
        val methodName = "receiveOnRenderContentEvent"
        if (eventJson == null) {
            promise.reject(IllegalArgumentException("${methodName}: eventJson is null"))
            return
        }

        try {
            // With the default Json settings, malformed JSON, a missing required field or an
            // unknown extra key throws here. The catch below turns that into a promise rejection,
            // and analytics is not called.
            val event = Json.decodeFromString(BridgedOnRenderContentEvent.serializer(), eventJson)

            DownloadAnalytics.getInstance().onRenderContentEvent(
                event.contentPackageId,
                event.publicationId,
                event.cyvoZaContentReference
            )
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }
}
