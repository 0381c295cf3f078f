// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.modules.core

import com.facebook.react.bridge.JavaScriptModule

object DeviceEventManagerModule {
    /** The JS side's device event bus. */
    interface RCTDeviceEventEmitter : JavaScriptModule {
        fun emit(eventName: String, data: Any?)
    }
}
