// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react

import android.app.Application

/** Builds the React instance of an app from its packages and its JS bundle. */
abstract class ReactNativeHost protected constructor(private val application: Application) {

    private var instanceManager: ReactInstanceManager? = null

    protected abstract fun getPackages(): List<ReactPackage>

    /** The JS bundle of the app; the stand-in runs the JS side registered under this name. */
    protected open fun getBundleAssetName(): String? = "index.android.bundle"

    open val reactInstanceManager: ReactInstanceManager
        get() = instanceManager ?: ReactInstanceManager(application, getPackages(), JsBundles.load(getBundleAssetName()))
            .also { instanceManager = it }
}

/** An application that holds a React host. */
interface ReactApplication {
    val reactNativeHost: ReactNativeHost
}
