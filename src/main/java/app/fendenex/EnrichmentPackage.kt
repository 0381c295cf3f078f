/*
 * Registers two native modules with React Native, one for setting and one for getting enrichment
 * configuration, and no view managers. The first call to createNativeModules creates each module,
 * and later calls reuse it. The package can then hand back the same instances each time, and other
 * code can read setConfigModule but not replace it.
 */
package app.fendenex

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.ixtazo.android_sdk_v2.fendenex.jsfunction.enrichments.GetEnrichmentConfigurationJSFunctionModule
import com.ixtazo.android_sdk_v2.fendenex.jsfunction.enrichments.SetEnrichmentConfigurationJSFunctionModule

class EnrichmentPackage : ReactPackage {

    /**
     * Null until createNativeModules first runs.
     */
    var setConfigModule: SetEnrichmentConfigurationJSFunctionModule? = null
        private set

    private var getConfigModule: GetEnrichmentConfigurationJSFunctionModule? = null

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules: MutableList<NativeModule> = mutableListOf<NativeModule>().also {
            if (setConfigModule == null) {
                setConfigModule = SetEnrichmentConfigurationJSFunctionModule(reactContext)
            }

            // Non-null here, since the branch above assigns it whenever it was null.
            it.add(setConfigModule!!)

            if (getConfigModule == null) {
                getConfigModule = GetEnrichmentConfigurationJSFunctionModule(reactContext)
            }

            it.add(getConfigModule!!)
        }

        return modules
    }

    /**
     * Returns an empty list, so this package adds no views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = mutableListOf()
}
