// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Says which component an activity renders, with which options, from which host. */
open class ReactActivityDelegate(private val activity: Activity, private val mainComponentName: String?) {
    protected open fun getLaunchOptions(): Bundle? = null

    protected open fun getReactNativeHost(): ReactNativeHost =
        (activity.application as ReactApplication).reactNativeHost

    internal fun host() = getReactNativeHost()

    internal fun launchOptions() = getLaunchOptions()

    internal fun componentName() = mainComponentName
}

/** An activity whose content is a React component. */
abstract class ReactActivity : AppCompatActivity() {

    private lateinit var delegate: ReactActivityDelegate

    protected open fun getMainComponentName(): String? = null

    protected open fun createReactActivityDelegate(): ReactActivityDelegate =
        ReactActivityDelegate(this, getMainComponentName())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate = createReactActivityDelegate()
        val root = ReactRootView(this)
        setContentView(root)
        root.startReactApplication(
            delegate.host().reactInstanceManager,
            delegate.componentName().orEmpty(),
            delegate.launchOptions()
        )
    }

    override fun onResume() {
        super.onResume()
        delegate.host().reactInstanceManager.onHostResume(this)
    }

    override fun onPause() {
        super.onPause()
        delegate.host().reactInstanceManager.onHostPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.host().reactInstanceManager.onHostDestroy()
    }
}
