/*
 * Registers one CyvoZaContentEventsModule with React Native and no view managers. The module is
 * created on the first createNativeModules call and reused after that, so every returned list
 * holds the same instance.
 */
package app.cyvoza

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.ixtazo.android_sdk_v2.fendenex.jsfunction.cyvoZaContent.CyvoZaContentEventsModule

class CyvoZaContentPackage : ReactPackage {
  private var module: CyvoZaContentEventsModule? = null
  override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
    val modules = mutableListOf<NativeModule>()

    // Created lazily and kept by this package instance across calls.
    module ?: run {
      module = CyvoZaContentEventsModule(reactContext)
    }

    modules.add(module!!)
    return modules
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
    return mutableListOf()
  }
}
