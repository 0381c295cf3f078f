/*
 * Exposes four React methods through which the reader's JS sends bookmark, audio and sharing
 * requests as JSON strings. Each method passes its event serializer to deliver. deliver decodes
 * the JSON and hands the event to every callback registered in OpenPublicationRegistry at that
 * moment. It then settles the JS promise: resolved with null on success, or rejected on a null
 * string, a decode failure or an exception from a callback.
 */
package com.ixtazo.android_sdk_v2.fendenex.jsfunction.openPublication

import app.network.gigya.PublicationCallbacks
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import fendenex.events.BridgedHandleClearBookmarkEvent
import fendenex.events.BridgedHandlePlayAudioEvent
import fendenex.events.BridgedHandleSetBookmarkEvent
import fendenex.events.BridgedHandleSocialSharingEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** Receives what the reader's JS asks of the app while a publication is open. */
class OpenPublicationEventsModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "OpenPublicationEventsModule"

    private fun <T> deliver(eventJson: String?, serializer: KSerializer<T>, promise: Promise, action: PublicationCallbacks.(T) -> Unit) {
        if (eventJson == null) {
            promise.reject(IllegalArgumentException("${getName()}: eventJson is null"))
            return
        }
        try {
            val event = Json.decodeFromString(serializer, eventJson)
            // openCallbacks returns a copied list, so a callback that registers or closes a reader
            // during this loop does not disturb it. With no reader open, the event reaches no one
            // and the promise still resolves.
            OpenPublicationRegistry.openCallbacks().forEach { it.action(event) }
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun receiveHandleSetBookmarkEvent(eventJson: String?, promise: Promise) =
        deliver(eventJson, BridgedHandleSetBookmarkEvent.serializer(), promise) { onBookmarkAdded(it.bookmark, it.articleContent) }

    @ReactMethod
    fun receiveHandleClearBookmarkEvent(eventJson: String?, promise: Promise) =
        deliver(eventJson, BridgedHandleClearBookmarkEvent.serializer(), promise) { onBookmarkRemoved(it.contentIdentifier) }

    @ReactMethod
    fun receiveHandlePlayAudioEvent(eventJson: String?, promise: Promise) =
        deliver(eventJson, BridgedHandlePlayAudioEvent.serializer(), promise) {
            onContentOpened(it.contentIdentifier, it.contentDetails, it.audioUrl)
        }

    @ReactMethod
    fun receiveHandleSocialSharingEvent(eventJson: String?, promise: Promise) =
        deliver(eventJson, BridgedHandleSocialSharingEvent.serializer(), promise) { onShareUrl(it.shareUrl) }
}
