// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactContext

/** The view a React component is rendered into. */
class ReactRootView(context: Context) : FrameLayout(context) {
    private var instanceManager: ReactInstanceManager? = null

    /** Renders [moduleName] once the instance's context is ready. */
    fun startReactApplication(instanceManager: ReactInstanceManager, moduleName: String, launchOptions: Bundle?) {
        this.instanceManager = instanceManager
        val render = object : ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
                instanceManager.removeReactInstanceEventListener(this)
                instanceManager.render(moduleName, launchOptions, this@ReactRootView)
            }
        }
        instanceManager.addReactInstanceEventListener(render)
        instanceManager.createReactContextInBackground()
    }

    /** Unmounts the component's native views. */
    fun unmountReactApplication() {
        instanceManager?.unmount(this)
    }
}
