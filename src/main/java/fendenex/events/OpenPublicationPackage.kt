/*
 * Gives React Native one native module and no view managers, creating the module on first request
 * and reusing it afterwards.
 */
package fendenex.events

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.ixtazo.android_sdk_v2.fendenex.jsfunction.openPublication.OpenPublicationEventsModule

/**
 * React Native package that registers [OpenPublicationEventsModule].
 */

class OpenPublicationPackage : ReactPackage {
    /**
     * Later createNativeModules calls return this same instance, built with the context passed on
     * the first call.
     */
    private var module: OpenPublicationEventsModule? = null

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return ArrayList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()
        if (module == null) {
            module = OpenPublicationEventsModule(reactContext)
        }
        modules.add(module!!)
        return modules
    }
}
