// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react

import readerbundle.ReaderJsBundle

/** The JS bundles this stand-in can run, by asset name: the app's JS side, played on the JVM. */
object JsBundles {
    private val bundles: Map<String, () -> JsBundle> = mapOf("index.android.bundle" to ::ReaderJsBundle)

    fun load(assetName: String?): JsBundle =
        checkNotNull(bundles[assetName]) { "No JS bundle named $assetName" }()
}
