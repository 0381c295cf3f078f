// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A fragment whose content is a React component, named in its arguments. */
open class ReactFragment : Fragment() {
    private var root: ReactRootView? = null

    protected open fun getReactNativeHost(): ReactNativeHost =
        (requireActivity().application as ReactApplication).reactNativeHost

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = ReactRootView(requireContext()).also { root = it }
        root.startReactApplication(
            getReactNativeHost().reactInstanceManager,
            requireArguments().getString(ARG_COMPONENT_NAME).orEmpty(),
            requireArguments().getBundle(ARG_LAUNCH_OPTIONS)
        )
        return root
    }

    override fun onResume() {
        super.onResume()
        getReactNativeHost().reactInstanceManager.onHostResume(requireActivity())
    }

    override fun onDestroy() {
        root?.unmountReactApplication()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        getReactNativeHost().reactInstanceManager.onHostPause()
    }

    companion object {
        const val ARG_COMPONENT_NAME = "arg_component_name"
        const val ARG_LAUNCH_OPTIONS = "arg_launch_options"
    }
}
