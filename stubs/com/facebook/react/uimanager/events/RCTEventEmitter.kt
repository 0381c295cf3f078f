// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.uimanager.events

import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.WritableMap

/** Delivers a native view's events to the JS component that rendered it. */
interface RCTEventEmitter : JavaScriptModule {
    fun receiveEvent(targetTag: Int, eventName: String, event: WritableMap?)
}
