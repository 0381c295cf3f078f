package com.ixtazo.android_sdk_v2

import android.app.Application
import android.view.View
import app.cyvoza.CyvoZaContentPackage
import app.fendenex.EnrichmentPackage
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.belrevik.ReplicaReaderPackage
import com.ixtazo.android_sdk_v2.fendenex.SDKBridgeModule
import com.ixtazo.android_sdk_v2.fendenex.downloadEvents.DownloadEventsModule
import downloads.rn.AuthorizedDownloadPackage
import fendenex.events.OpenPublicationPackage
import com.tortara.ErSdkPackage

/**
 * The React Native host of the publication reader: it registers every package the reader's JS
 * talks to and keeps the SDK bridge module, through which native code calls JS functions.
 */
class TwipeRnHost(application: Application?) : ReactNativeHost(checkNotNull(application)) {

    /** Holds the SDK bridge module once the React context has created it. */
    class BridgeModuleHolder {
        private var module: SDKBridgeModule? = null

        fun getModule(): SDKBridgeModule? = module

        internal fun hold(module: SDKBridgeModule) {
            this.module = module
        }
    }

    private val bridgeModuleHolder = BridgeModuleHolder()
    private val enrichmentPackage = EnrichmentPackage()

    /** The SDK bridge and download events modules, which no other package creates. */
    private val sdkBridgePackage = object : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(SDKBridgeModule(reactContext).also(bridgeModuleHolder::hold), DownloadEventsModule(reactContext))

        override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> =
            mutableListOf()
    }

    fun getBridgeModuleHolder(): BridgeModuleHolder = bridgeModuleHolder

    fun getEnrichmentPackage(): EnrichmentPackage = enrichmentPackage

    override fun getPackages(): List<ReactPackage> = listOf(
        sdkBridgePackage,
        AuthorizedDownloadPackage(),
        CyvoZaContentPackage(),
        enrichmentPackage,
        OpenPublicationPackage(),
        ReplicaReaderPackage(),
        ErSdkPackage(),
    )
}
