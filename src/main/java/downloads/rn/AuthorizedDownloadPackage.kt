/*
 * Registers a single native module with the React Native bridge and no view managers. The bridge
 * calls both methods when the package is added, and each call builds a new module bound to the
 * given context.
 */
package downloads.rn

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.ixtazo.android_sdk_v2.fendenex.jsfunction.cyvoZaContent.AuthorizedDownloadModule

/**
 * react-native Package that adds the AuthorizedDownloadModule js interface
 * to the react-native bridge
 */
class AuthorizedDownloadPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
                AuthorizedDownloadModule(reactContext)
        ).toMutableList()
    }

    /**
     * Returns an empty list, so this package adds no native UI components.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return ArrayList<ViewManager<View, ReactShadowNode<*>>>()
    }
}
