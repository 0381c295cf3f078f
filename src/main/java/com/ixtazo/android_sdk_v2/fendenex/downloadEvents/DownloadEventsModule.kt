/*
 * Handles publication download events that JavaScript sends as JSON strings. All four methods work
 * the same way: a null payload rejects the promise, otherwise the JSON is decoded into that
 * method's event type and handed on, and then the promise resolves. Authorized progress events go
 * to DownloadListenerRegistry, while failed, progress and succeeded events go whole to
 * DownloadAnalytics.
 */
package com.ixtazo.android_sdk_v2.fendenex.downloadEvents

import downloadEvents.BridgedAuthorizedPublicationDownloadProgressEvent
import kotlinx.serialization.json.Json
import downloadEvents.BridgedFailedPublicationDownloadEvent
import downloadEvents.BridgedPublicationDownloadProgressEvent
import downloadEvents.BridgedSucceededPublicationDownloadEvent
import app.download.DownloadListenerRegistry
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import analytics.DownloadAnalytics

/** Receives publication download events from React Native. */
class DownloadEventsModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
  /**
   * JavaScript reaches this module by this name, so renaming it breaks the calls from JavaScript.
   */
  override fun getName() = "DownloadEventsModule"

  @ReactMethod
  fun receiveAuthorizedPublicationDownloadProgressEvent(
      eventJson: String?,
      promise: Promise,
  ) {
    // Rejects with an error that names the method, then returns so the decoder never receives
    // null.
    if (eventJson == null) {
      promise.reject(
          IllegalArgumentException("receiveAuthorizedPublicationDownloadProgressEvent: eventJson is null"))
      return
    }
    try {
      val json = Json
      json.serializersModule
      val event =
          json.decodeFromString(
              BridgedAuthorizedPublicationDownloadProgressEvent.serializer(),
              eventJson,
          ) as BridgedAuthorizedPublicationDownloadProgressEvent
      // Only this handler unpacks the event, passing the content package id, publication id and
      // progress to the registered download listeners.
      DownloadListenerRegistry.getInstance()
          .callOnDownloadProgress(
              event.contentPackageId,
              event.publicationId,
              event.progress,
          )
      promise.resolve(null)
    } catch (e: Exception) {
      // Catches both malformed JSON, since kotlinx SerializationException extends
      // IllegalArgumentException, and exceptions thrown by listeners, and turns them into a
      // promise rejection.
      promise.reject(e)
    }
  }

  @ReactMethod
  fun receivePublicationDownloadFailedEvent(eventJson: String?, promise: Promise) {
    if (eventJson == null) {
      promise.reject(
          IllegalArgumentException("receivePublicationDownloadFailedEvent: eventJson is null"))
      return
    }
    try {
      val json = Json
      json.serializersModule
      val event =
          json.decodeFromString(
              BridgedFailedPublicationDownloadEvent.serializer(),
              eventJson,
          ) as BridgedFailedPublicationDownloadEvent
      // The whole decoded failure event goes to analytics, and no download listener is called.
      DownloadAnalytics.getInstance().onDownloadFailed(event)
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  @ReactMethod
  fun receivePublicationDownloadProgressEvent(eventJson: String?, promise: Promise) {
    if (eventJson == null) {
      promise.reject(
          IllegalArgumentException("receivePublicationDownloadProgressEvent: eventJson is null"))
      return
    }
    try {
      val json = Json
      json.serializersModule
      val event =
          json.decodeFromString(
              BridgedPublicationDownloadProgressEvent.serializer(),
              eventJson,
          ) as BridgedPublicationDownloadProgressEvent
      // Unlike the authorized variant, this progress event goes only to analytics and never
      // reaches DownloadListenerRegistry.
      DownloadAnalytics.getInstance().onDownloadProgress(event)
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  @ReactMethod
  fun receivePublicationDownloadSucceededEvent(eventJson: String?, promise: Promise) {
    if (eventJson == null) {
      promise.reject(
          IllegalArgumentException("receivePublicationDownloadSucceededEvent: eventJson is null"))
      return
    }
    try {
      val json = Json
      json.serializersModule
      val event =
          json.decodeFromString(
              BridgedSucceededPublicationDownloadEvent.serializer(),
              eventJson,
          ) as BridgedSucceededPublicationDownloadEvent
      // Success events also go only to analytics. A missing field or one with the wrong type fails
      // decoding and rejects the promise.
      DownloadAnalytics.getInstance().onDownloadSucceeded(event)
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject(e)
    }
  }
}
