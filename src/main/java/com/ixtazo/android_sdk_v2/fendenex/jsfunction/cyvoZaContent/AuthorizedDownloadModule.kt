/*
 * Exposes one promise-based method to React Native JavaScript. The method fetches an auth token
 * for a content package and publication from the download listener registry, then resolves the
 * promise with the token or rejects it with any exception thrown.
 */
package com.ixtazo.android_sdk_v2.fendenex.jsfunction.cyvoZaContent

import app.download.DownloadListenerRegistry
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthorizedDownloadModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    @ReactMethod
    fun callGetAuthToken(contentPackageId: Int, publicationId: Int, promise: Promise) {
        // The lookup runs in a coroutine on the main dispatcher, so the bridge call returns at
        // once and JavaScript waits on the promise.
        coroutineScope.launch {
            try {
                val token = DownloadListenerRegistry.getInstance().callGetAuthToken(contentPackageId, publicationId)
                promise.resolve(token)
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    override fun getName() = "AuthorizedDownloadModule"
}
