/*
 * Runs publication tasks by asking the JavaScript side of a React Native host to run a named
 * function, then routing its JSON reply back to a Kotlin callback. These tasks are the
 * opening-precondition check, deleting all, outdated or single publications, listing downloads,
 * and the overlay notice. Each public method must be called on the UI thread. It finds the React
 * host through ReaderManager, wraps the caller's callback in a closure that decodes the reply with
 * kotlinx.serialization, and stores that closure in callbacks under a fresh invocation id. It then
 * emits an "SDK-bridge-trigger-js-func" event with invocationId, functionId and, for functions
 * that take input, argumentsJson. If the React context has not started creating, or isReactReady
 * is false, the emit waits for a one-shot ReactInstanceEventListener; otherwise it happens at
 * once.
 */
package app.contentmanagement

import android.app.Application
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ixtazo.android_sdk_v2.ReaderManager
import download.model.DeleteAllCallback
import download.model.DeleteOutdatedCallback
import download.model.DeletePublicationCallback
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.fendenex.JsFunctionName
import app.fendenex.ReactBridge

/**
 * Declares no fields of its own. The isReactReady flag it reads and writes is not declared here.
 * Once any call's listener sets that flag to true, later calls on the same object take the
 * immediate branch, provided the React instance has also started creating its initial context.
 */
class PublicationBridge: ReactBridge() {

    /**
     * Delivers the outcome of a delete-all JS operation to [callback]. If no callback was supplied
     * the outcome is dropped.
     */
    private fun deliverDeleteAll(result: DeleteAllPublicationsResult?, callback: DeleteAllCallback?) {
        // A null result reaches here when the JS reply string was null, because the caller's
        // closure only decodes non-null strings. That case is reported as a failure, not silently
        // dropped.
        if (result == null) {
            callback?.onFailure(Error("Failed to delete all publications: no result received"))
            return
        }

        // Only the decoded success flag decides between onComplete and onFailure; any error text
        // sent alongside a true flag is ignored.
        if (result.success) {
            callback?.onComplete()
        } else {
            // The reply's error string becomes the message of a kotlin Error. For example,
            // {"success":false,"error":"X"} yields Error("X"), while {"success":false} with no
            // error falls back to the fixed message.
            callback?.onFailure(result.error?.let(::Error) ?: Error("Failed to delete all publications: no error received"))
        }
    }

    /**
     * Delivers the outcome of a delete-outdated JS operation to [callback]. If no callback was
     * supplied the outcome is dropped.
     */
    private fun deliverDeleteOutdated(
        result: DeleteOutdatedPublicationsResults?,
        callback: DeleteOutdatedCallback?,
    ) {
        // Same rule as for delete-all: a missing reply string is turned into a failure with its
        // own message.
        if (result == null) {
            callback?.onFailure(Error("Failed to delete outdated publications: no result received"))
            return
        }

        // Success needs no payload; the callback's onComplete takes no arguments.
        if (result.success) {
            callback?.onComplete()
        } else {
            // The JS error text is preferred. The fixed message is used only when the failed
            // result carries no error field.
            callback?.onFailure(result.error?.let(::Error) ?: Error("Failed to delete outdated publications: no error received"))
        }
    }

    /**
     * Delivers the outcome of a delete-by-id JS operation to [callback], identified by the
     * originating [cpId] and [pubId]. If no callback was supplied the outcome is dropped.
     */
    private fun deliverDeletePublication(
        cpId: Int,
        pubId: Int,
        result: DeletePublicationResult?,
        callback: DeletePublicationCallback?,
    ) {
        // cpId and pubId come from the caller's original request, not from the JS reply, so the
        // callback can match the outcome even when nothing was decoded.
        if (result == null) {
            callback?.onFailure(
                cpId = cpId,
                pubId = pubId,
                error = Error("Failed to delete publication with cpId: $cpId and pubId: $pubId, no result received"),
            )
            return
        }

        // The identifiers are echoed on success as well, so a callback shared by several deletions
        // can tell which one finished.
        if (result.success) {
            callback?.onComplete(cpId = cpId, pubId = pubId)
        } else {
            // Passed positionally here but in the same order as the named arguments above: cpId,
            // pubId, then the error.
            callback?.onFailure(
                cpId,
                pubId,
                result.error?.let(::Error) ?: Error("Failed to delete publication with cpId: $cpId and pubId: $pubId, no error received"),
            )
        }
    }

    /**
     * Checks whether the precondition for opening a publication is met.
     *
     * @param listener The listener supplied by the caller to handle the result. It must not be null.
     */
    fun openPublication(
        cpId: Int, pubId: Int, listener: Callback, appContext: Application,
    ) {
        // The JS function is picked by jsFunction.getId(), which goes into the payload as "functionId".
        val jsFunction = JsFunctionName.ARE_OPEN_PUBLICATION_PRECONDITIONS_MET
        // Built before the thread check and host lookup, but only serialized to JSON when the
        // event is actually emitted, which may be later inside the listener.
        val args =
            ArePublicationOpeningPreconditionsMetArguments(
                contentPackageId = cpId,
                publicationId = pubId,
            )

        // Throws if called off the UI thread; every public method here starts with the same check
        // before touching the React host.
        UiThreadUtil.assertOnUiThread()

        // If ReaderManager has no instance or no host, or the host has no instance manager, the
        // whole method does nothing and the caller's listener is never called.
        val host = ReaderManager.getInstance()?.getReactHost(appContext)
        val reactInstance = host?.reactInstanceManager

        if (host != null && reactInstance != null) {
            // This closure captures the caller's Callback parameter; the later local named
            // listener is declared after it and does not affect it. It is what gets stored in
            // callbacks and run with the JS reply string.
            val resultCallback = { jsonResult: String? ->
                val deserializationResult = jsonResult?.let {
                    // Decode errors from malformed JSON are not caught here, so they propagate to
                    // whatever runs the stored callback.
                    Json.decodeFromString(
                        ArePublicationOpeningPreconditionsMetResult.serializer(),
                        it,
                    )
                }

                // Convey success or otherwise the received error
                if (deserializationResult?.success == true) {
                    // Reached only when decoding produced a result whose success is exactly true;
                    // a null result counts as not successful.
                    listener.onComplete()
                } else {
                    // Convey deserialization failure or the reported failure
                    val error = deserializationResult?.error ?: "UNEXPECTED_ERROR"
                    // Gets "UNEXPECTED_ERROR" both when the reply string was null and when a
                    // decoded failure has no error field, e.g. {"success":false}.
                    listener.onFailure(error)
                }
            }

            // Check whether react instance was necessary to start or the reactReady
            // property was previously set, and trigger JS func call as necessary
            if (!reactInstance.hasStartedCreatingInitialContext() || !isReactReady) {
                // This local shadows the listener parameter for the rest of this block. Inside it,
                // "listener" means the ReactInstanceEventListener object, not the caller's Callback.
                val listener =
                    object : ReactInstanceEventListener {
                        // May run later on React's schedule, after openPublication has returned;
                        // the captured args, jsFunction and resultCallback are used then.
                        override fun onReactContextInitialized(reactContext: ReactContext) {
                            // If getModule() returns null the whole block is skipped, no event is
                            // sent and the caller is never answered, yet the listener below is
                            // still removed and isReactReady still set.
                            host.getBridgeModuleHolder().getModule()?.run {
                                // A new id is taken for each call, so replies to concurrent calls
                                // of the same function are kept apart in callbacks.
                                val invId = getInvocationId(jsFunction)
                                // Stored before the event is emitted, so the entry is already
                                // present when a reply keyed by this id is looked up.
                                callbacks[invId] = resultCallback

                                // Arguments.createMap builds the WritableMap that React Native
                                // passes to JS listeners as a plain object.
                                val payload = Arguments.createMap()
                                // The JS side has to echo this id with its reply for the stored
                                // closure to be found.
                                payload.putString("invocationId", invId)
                                payload.putString(
                                    "argumentsJson",
                                    Json.encodeToString(
                                        ArePublicationOpeningPreconditionsMetArguments.serializer(),
                                        args,
                                    ),
                                )
                                // Selects which JS function runs; every method here sends the same
                                // event name and differs only in this id and the optional
                                // argumentsJson.
                                payload.putString("functionId", jsFunction.getId())

                                // RCTDeviceEventEmitter delivers the payload to JS listeners
                                // registered for the given event name.
                                reactApplicationContext.getJSModule(
                                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                                )
                                    .emit("SDK-bridge-trigger-js-func", payload)
                            }
                            // l0(this) is passed this ReactInstanceEventListener object, the same one handed to p()
                            // below.
                            reactInstance.removeReactInstanceEventListener(this)
                            // Set only after the first context initialization, so later calls can
                            // emit directly instead of waiting for another one.
                            isReactReady = true
                        }
                    }

                // Registered before runWhenContextReady gets the same object, so it is in place
                // before the context can be reported as initialized.
                reactInstance.addReactInstanceEventListener(listener)
                // Because the listener removes itself in its callback, it does its work once, even
                // though it was both registered and handed over here.
                runWhenContextReady(reactInstance, listener)
            } else {
                // Immediate path: the context has started and isReactReady is set. If getModule()
                // is null the request is dropped and the caller gets no reply.
                host.getBridgeModuleHolder().getModule()?.run {
                    val invId = getInvocationId(jsFunction)
                    callbacks[invId] = resultCallback

                    val payload = Arguments.createMap()
                    payload.putString("invocationId", invId)
                    payload.putString(
                        "argumentsJson",
                        Json.encodeToString(
                            ArePublicationOpeningPreconditionsMetArguments.serializer(),
                            args,
                        ),
                    )
                    payload.putString("functionId", jsFunction.getId())

                    reactApplicationContext.getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                    )
                        .emit("SDK-bridge-trigger-js-func", payload)
                }
            }
        }
    }

    /**
     * Delete all downloaded publications on the device.
     *
     * @param callback Invoked with the deletion outcome, or `null` to ignore the result.
     */
    fun deleteAllPublications(callback: DeleteAllCallback?, appContext: Application) {
        // Takes no input, so the payload below has no argumentsJson entry.
        val jsFunction = JsFunctionName.DELETE_ALL_PUBLICATIONS

        // Must hold before the host and instance manager are read, as in every other method here.
        UiThreadUtil.assertOnUiThread()

        // A missing host or instance manager skips everything, and callback gets neither
        // onComplete nor onFailure.
        val host = ReaderManager.getInstance()?.getReactHost(appContext)
        val reactInstance = host?.reactInstanceManager

        if (host != null && reactInstance != null) {
            // Decoding is kept here and the success-or-failure choice is left to deliverDeleteAll,
            // which also handles a null callback and a null reply.
            val resultCallback = { jsonResult: String? ->
                val deserializationResult = jsonResult?.let {
                    // A reply that does not match DeleteAllPublicationsResult throws here instead
                    // of reaching deliverDeleteAll.
                    Json.decodeFromString(
                        DeleteAllPublicationsResult.serializer(),
                        it,
                    )
                }
                deliverDeleteAll(deserializationResult, callback)
            }

            // Check whether react instance was necessary to start or the reactReady
            // property was previously set, and trigger JS func call as necessary
            if (!reactInstance.hasStartedCreatingInitialContext() || !isReactReady) {
                // Deferred path, taken when the React instance has not started creating its
                // initial context or isReactReady is still false.
                val listener =
                    object : ReactInstanceEventListener {
                        override fun onReactContextInitialized(reactContext: ReactContext) {
                            host.getBridgeModuleHolder().getModule()?.run {
                                val invId = getInvocationId(jsFunction)
                                callbacks[invId] = resultCallback

                                val payload = Arguments.createMap()
                                payload.putString("invocationId", invId)
                                // Only invocationId and functionId are sent, because this function
                                // has no arguments.
                                payload.putString("functionId", jsFunction.getId())

                                reactApplicationContext.getJSModule(
                                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                                )
                                    .emit("SDK-bridge-trigger-js-func", payload)
                            }
                            // Removing itself keeps a later context initialization from sending a
                            // second delete-all request with the same closure.
                            reactInstance.removeReactInstanceEventListener(this)
                            // Lets following calls from any method on this object take the direct
                            // branch.
                            isReactReady = true
                        }
                    }

                // Registered first so the initialization event is not missed.
                reactInstance.addReactInstanceEventListener(listener)
                // The same listener object is handed over here and is removed from the instance on
                // its first run.
                runWhenContextReady(reactInstance, listener)
            } else {
                // Direct path when the context is already up; the request goes out at once.
                host.getBridgeModuleHolder().getModule()?.run {
                    val invId = getInvocationId(jsFunction)
                    callbacks[invId] = resultCallback

                    val payload = Arguments.createMap()
                    payload.putString("invocationId", invId)
                    payload.putString("functionId", jsFunction.getId())

                    reactApplicationContext.getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                    )
                        .emit("SDK-bridge-trigger-js-func", payload)
                }
            }
        }
    }

    /**
     * Delete outdated downloaded publications on the device.
     *
     * @param daysThreshold The threshold passed to the JS function.
     * @param callback Invoked with the deletion outcome, or `null` to ignore the result.
     */
    fun deleteOutdatedPublications(
        daysThreshold: Int,
        callback: DeleteOutdatedCallback?,
        appContext: Application,
    ) {
        val jsFunction = JsFunctionName.DELETE_OUTDATED_PUBLICATIONS
        // daysThreshold is passed to JS unchanged; no range or sign check is made on the Kotlin
        // side.
        val args = DeleteOutdatedPublicationsArguments(daysThreshold = daysThreshold)

        UiThreadUtil.assertOnUiThread()

        val host = ReaderManager.getInstance()?.getReactHost(appContext)
        val reactInstance = host?.reactInstanceManager

        if (host != null && reactInstance != null) {
            // The closure passes null on to deliverDeleteOutdated when no reply string came back,
            // and that is reported as a failure.
            val resultCallback = { jsonResult: String? ->
                val deserializationResult = jsonResult?.let {
                    // Uses the DeleteOutdatedPublicationsResults serializer, so the reply must
                    // carry at least the fields that type needs.
                    Json.decodeFromString(
                        DeleteOutdatedPublicationsResults.serializer(),
                        it,
                    )
                }
                deliverDeleteOutdated(deserializationResult, callback)
            }

            // Check whether react instance was necessary to start or the reactReady
            // property was previously set, and trigger JS func call as necessary
            if (!reactInstance.hasStartedCreatingInitialContext() || !isReactReady) {
                // Deferred path; args is serialized only when the context initializes.
                val listener =
                    object : ReactInstanceEventListener {
                        override fun onReactContextInitialized(reactContext: ReactContext) {
                            host.getBridgeModuleHolder().getModule()?.run {
                                val invId = getInvocationId(jsFunction)
                                callbacks[invId] = resultCallback

                                val payload = Arguments.createMap()
                                payload.putString("invocationId", invId)
                                // argumentsJson is the JSON text of the arguments object, e.g.
                                // {"daysThreshold":30} for a threshold of 30, assuming default
                                // property names.
                                payload.putString(
                                    "argumentsJson",
                                    Json.encodeToString(
                                        DeleteOutdatedPublicationsArguments.serializer(),
                                        args,
                                    ),
                                )
                                payload.putString("functionId", jsFunction.getId())

                                reactApplicationContext.getJSModule(
                                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                                )
                                    .emit("SDK-bridge-trigger-js-func", payload)
                            }
                            reactInstance.removeReactInstanceEventListener(this)
                            isReactReady = true
                        }
                    }

                // Registered before the hand-off so the one-shot listener can fire.
                reactInstance.addReactInstanceEventListener(listener)
                // Same one-shot listener as the other methods; it removes itself after its first
                // call.
                runWhenContextReady(reactInstance, listener)
            } else {
                // Immediate path; builds the same payload as the deferred branch.
                host.getBridgeModuleHolder().getModule()?.run {
                    val invId = getInvocationId(jsFunction)
                    callbacks[invId] = resultCallback

                    val payload = Arguments.createMap()
                    payload.putString("invocationId", invId)
                    // Must match the deferred branch so JS gets the same input on both paths.
                    payload.putString(
                        "argumentsJson",
                        Json.encodeToString(DeleteOutdatedPublicationsArguments.serializer(), args),
                    )
                    payload.putString("functionId", jsFunction.getId())

                    reactApplicationContext.getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                    )
                        .emit("SDK-bridge-trigger-js-func", payload)
                }
            }
        }
    }

    /**
     * Delete a downloaded publication on the device by its publication identifiers.
     *
     * @param cpId The cpId of the publication to delete.
     * @param pubId The publication id of the publication to delete.
     * @param callback Invoked with the deletion outcome (`cpId`/`pubId` are echoed back), or `null`
     *   to ignore the result.
     */
    fun deletePublication(
        cpId: Int,
        pubId: Int,
        callback: DeletePublicationCallback?,
        appContext: Application,
    ) {
        val jsFunction = JsFunctionName.DELETE_PUBLICATION
        // cpId is sent as contentPackageId and pubId as publicationId.
        val args = DeletePublicationArguments(contentPackageId = cpId, publicationId = pubId)

        UiThreadUtil.assertOnUiThread()

        val host = ReaderManager.getInstance()?.getReactHost(appContext)
        val reactInstance = host?.reactInstanceManager

        if (host != null && reactInstance != null) {
            // Captures cpId and pubId so deliverDeletePublication can echo them back whatever the
            // JS reply holds.
            val resultCallback = { jsonResult: String? ->
                val deserializationResult = jsonResult?.let {
                    Json.decodeFromString(
                        DeletePublicationResult.serializer(),
                        it,
                    )
                }
                deliverDeletePublication(cpId, pubId, deserializationResult, callback)
            }

            // Check whether react instance was necessary to start or the reactReady
            // property was previously set, and trigger JS func call as necessary
            if (!reactInstance.hasStartedCreatingInitialContext() || !isReactReady) {
                // Deferred path, used until the context has started and isReactReady is true.
                val listener =
                    object : ReactInstanceEventListener {
                        override fun onReactContextInitialized(reactContext: ReactContext) {
                            host.getBridgeModuleHolder().getModule()?.run {
                                val invId = getInvocationId(jsFunction)
                                callbacks[invId] = resultCallback

                                val payload = Arguments.createMap()
                                payload.putString("invocationId", invId)
                                // Only the identifier pair is sent; the callback is never
                                // serialized.
                                payload.putString(
                                    "argumentsJson",
                                    Json.encodeToString(DeletePublicationArguments.serializer(), args),
                                )
                                payload.putString("functionId", jsFunction.getId())

                                reactApplicationContext.getJSModule(
                                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                                )
                                    .emit("SDK-bridge-trigger-js-func", payload)
                            }
                            // Stops this listener from firing again and sending a repeat delete
                            // for the same publication.
                            reactInstance.removeReactInstanceEventListener(this)
                            isReactReady = true
                        }
                    }

                // Registered before runWhenContextReady receives it.
                reactInstance.addReactInstanceEventListener(listener)
                runWhenContextReady(reactInstance, listener)
            } else {
                // Immediate path; a null module here drops the request with no callback.
                host.getBridgeModuleHolder().getModule()?.run {
                    val invId = getInvocationId(jsFunction)
                    callbacks[invId] = resultCallback

                    val payload = Arguments.createMap()
                    payload.putString("invocationId", invId)
                    payload.putString(
                        "argumentsJson",
                        Json.encodeToString(DeletePublicationArguments.serializer(), args),
                    )
                    payload.putString("functionId", jsFunction.getId())

                    reactApplicationContext.getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                    )
                        .emit("SDK-bridge-trigger-js-func", payload)
                }
            }
        }
    }

    /**
     * Delivers the list of downloaded publications on the device to [listener].
     *
     * @param listener The listener supplied by the caller to handle the result. It must not be null.
     */
    fun listDownloadedPublications(listener: DownloadedPublicationsCallback, appContext: Application) {
        // Takes no arguments; the JS function returns the whole list in one reply.
        val jsFunction = JsFunctionName.LIST_DOWNLOADED_PUBLICATIONS

        UiThreadUtil.assertOnUiThread()

        val host = ReaderManager.getInstance()?.getReactHost(appContext)
        val reactInstance = host?.reactInstanceManager

        if (host != null && reactInstance != null) {
            // listener here is the caller's DownloadedPublicationsCallback; the local declared
            // further down does not affect this closure.
            val resultCallback = { jsonResult: String? ->
                val deserializationResult = jsonResult?.let {
                    // Malformed JSON throws here, and onPublicationsReceived is then not called.
                    Json.decodeFromString(
                        ListDownloadedPublicationsResult.serializer(),
                        it,
                    )
                }
                val downloadedPublications =
                    deserializationResult?.downloadedPublications?.mapNotNull {
                        // Entries whose conversion gives null are dropped. For example, three
                        // entries with one null conversion deliver a list of two.
                        it.toDownloadedPublication()
                    } ?: emptyList()
                listener.onPublicationsReceived(downloadedPublications)
            }

            // Check whether react instance was necessary to start or the reactReady
            // property was previously set, and trigger JS func call as necessary
            if (!reactInstance.hasStartedCreatingInitialContext() || !isReactReady) {
                // Shadows the listener parameter inside this block, as in openPublication;
                // resultCallback above has already captured the caller's callback.
                val listener =
                    object : ReactInstanceEventListener {
                        override fun onReactContextInitialized(reactContext: ReactContext) {
                            host.getBridgeModuleHolder().getModule()?.run {
                                val invId = getInvocationId(jsFunction)
                                callbacks[invId] = resultCallback

                                val payload = Arguments.createMap()
                                payload.putString("invocationId", invId)
                                payload.putString("functionId", jsFunction.getId())

                                reactApplicationContext.getJSModule(
                                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                                )
                                    .emit("SDK-bridge-trigger-js-func", payload)
                            }
                            reactInstance.removeReactInstanceEventListener(this)
                            isReactReady = true
                        }
                    }

                // Registered before the hand-off so the initialization event reaches it.
                reactInstance.addReactInstanceEventListener(listener)
                runWhenContextReady(reactInstance, listener)
            } else {
                // Immediate path. Note that a null reply or missing list still gives the caller an
                // empty list, the same as no downloads.
                host.getBridgeModuleHolder().getModule()?.run {
                    val invId = getInvocationId(jsFunction)
                    callbacks[invId] = resultCallback

                    val payload = Arguments.createMap()
                    payload.putString("invocationId", invId)
                    payload.putString("functionId", jsFunction.getId())

                    reactApplicationContext.getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                    )
                        .emit("SDK-bridge-trigger-js-func", payload)
                }
            }
        }
    }

    /**
     * Notifies the JS side that the overlay has been opened.
     *
     * @param appContext The application context required to access the React Native host.
     */
    fun notifyOverlayOpened(appContext: Application) {
        // Fire-and-notify: no caller callback is taken, and no arguments are sent.
        val jsFunction = JsFunctionName.OVERLAY_OPENED
        // Same UI-thread precondition as the other public methods.
        UiThreadUtil.assertOnUiThread()

        val host = ReaderManager.getInstance()?.getReactHost(appContext)
        val reactInstance = host?.reactInstanceManager

        if (host != null && reactInstance != null) {
            // Given an explicit type because the body's value is discarded.
            val resultCallback: (String?) -> Unit = { jsonResult: String? ->
                jsonResult?.let {
                    // Decodes the reply as Unit and discards it; nothing is passed back to any
                    // caller.
                    Json.decodeFromString(Unit.serializer(), it)
                }
            }

            // Check whether react instance was necessary to start or the reactReady
            // property was previously set, and trigger JS func call as necessary
            if (!reactInstance.hasStartedCreatingInitialContext() || !isReactReady) {
                // Deferred path, used when the context has not started or isReactReady is false.
                val listener =
                    object : ReactInstanceEventListener {
                        override fun onReactContextInitialized(reactContext: ReactContext) {
                            host.getBridgeModuleHolder().getModule()?.run {
                                val invId = getInvocationId(jsFunction)
                                callbacks[invId] = resultCallback

                                val payload = Arguments.createMap()
                                payload.putString("invocationId", invId)
                                payload.putString("functionId", jsFunction.getId())

                                reactApplicationContext.getJSModule(
                                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                                )
                                    .emit("SDK-bridge-trigger-js-func", payload)
                            }
                            reactInstance.removeReactInstanceEventListener(this)
                            isReactReady = true
                        }
                    }

                // Registered before runWhenContextReady receives the same one-shot listener.
                reactInstance.addReactInstanceEventListener(listener)
                runWhenContextReady(reactInstance, listener)
            } else {
                // Immediate path; if getModule() returns null the notice is not sent.
                host.getBridgeModuleHolder().getModule()?.run {
                    val invId = getInvocationId(jsFunction)
                    callbacks[invId] = resultCallback

                    val payload = Arguments.createMap()
                    payload.putString("invocationId", invId)
                    payload.putString("functionId", jsFunction.getId())

                    reactApplicationContext.getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
                    )
                        .emit("SDK-bridge-trigger-js-func", payload)
                }
            }
        }
    }
}
