// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react

import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import java.lang.reflect.Proxy

/** Told when the React context of an instance is ready. */
interface ReactInstanceEventListener {
    fun onReactContextInitialized(context: ReactContext)
}

/**
 * The JS side of an app: the stand-in for a JS bundle. It sees the events native code emits and
 * renders components, and reaches native code through [ReactInstanceManager.callNative].
 */
interface JsBundle {
    fun onStart(instance: ReactInstanceManager) {}

    /** A device event emitted by native code. */
    fun onDeviceEvent(instance: ReactInstanceManager, eventName: String, data: Any?) {}

    /** An event a native view sent to the component that rendered it. */
    fun onViewEvent(instance: ReactInstanceManager, targetTag: Int, eventName: String, event: Any?) {}

    /** Renders [componentName] with [launchOptions] into [root]. */
    fun render(instance: ReactInstanceManager, componentName: String, launchOptions: Bundle?, root: ViewGroup) {}
}

/**
 * Runs one React instance: creates its context, the native modules and view managers of the
 * packages, and hands JS module calls to the bundle.
 */
class ReactInstanceManager(
    private val application: Application,
    private val packages: List<ReactPackage>,
    private val bundle: JsBundle,
) {
    private var context: ReactApplicationContext? = null
    private var creating = false
    private val listeners = mutableListOf<ReactInstanceEventListener>()

    internal var nativeModules: List<NativeModule> = emptyList()
        private set

    private var viewManagers: List<ViewManager<*, *>> = emptyList()

    /** The native views mounted so far, with their manager and the root they were mounted in. */
    private val mountedViews = mutableListOf<Triple<ViewManager<android.view.View, *>, android.view.View, ViewGroup>>()

    fun hasStartedCreatingInitialContext(): Boolean = creating || context != null

    val currentReactContext: ReactContext? get() = context

    fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {
        listeners += listener
    }

    fun removeReactInstanceEventListener(listener: ReactInstanceEventListener) {
        listeners -= listener
    }

    /**
     * Creates the context, then tells the listeners. Once it exists, a call only tells the
     * listeners added since.
     */
    fun createReactContextInBackground() {
        creating = true
        UiThreadUtil.runOnUiThread {
            val ready = context ?: createContext()
            listeners.toList().forEach { it.onReactContextInitialized(ready) }
        }
    }

    private fun createContext(): ReactApplicationContext {
        val reactContext = ReactApplicationContext(application)
        reactContext.instanceManager = this
        nativeModules = packages.flatMap { it.createNativeModules(reactContext) }
        @Suppress("UNCHECKED_CAST")
        viewManagers = packages.flatMap { it.createViewManagers(reactContext) as List<ViewManager<*, *>> }
        context = reactContext
        bundle.onStart(this)
        return reactContext
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T : JavaScriptModule> jsModule(jsInterface: Class<T>): T =
        Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
            when (method.name) {
                "emit" -> bundle.onDeviceEvent(this, args[0] as String, args.getOrNull(1))
                "receiveEvent" -> bundle.onViewEvent(this, args[0] as Int, args[1] as String, args.getOrNull(2))
                "toString" -> jsInterface.name
                "hashCode" -> jsInterface.hashCode()
                "equals" -> false
            }
            null
        } as T

    /**
     * Calls the @ReactMethod [method] of the native module named [module], as JS does; when the
     * method takes a promise, [onResult] gets what it resolved or rejected.
     */
    fun callNative(module: String, method: String, vararg args: Any?, onResult: (Result<Any?>) -> Unit = {}) {
        val target = nativeModules.first { it.getName() == module }
        val function = target.javaClass.methods.first {
            it.name == method && it.isAnnotationPresent(ReactMethod::class.java)
        }
        val hasPromise = function.parameterTypes.lastOrNull() == Promise::class.java
        val promise = object : Promise {
            override fun resolve(value: Any?) = onResult(Result.success(value))

            override fun reject(throwable: Throwable) = onResult(Result.failure(throwable))

            override fun reject(code: String, message: String?) = onResult(Result.failure(Exception("$code: $message")))
        }
        val arguments = if (hasPromise) arrayOf(*args, promise) else arrayOf(*args)
        function.invoke(target, *arguments)
        if (!hasPromise) onResult(Result.success(null))
    }

    /** The view manager named [name], as registered by the packages. */
    fun viewManager(name: String): ViewManager<*, *> = viewManagers.first { it.getName() == name }

    /** Creates a native view of [managerName] with [props], as JS mounts a component. */
    @Suppress("UNCHECKED_CAST")
    fun createView(managerName: String, parent: ViewGroup, props: Map<String, Any?>): android.view.View {
        val manager = viewManager(managerName) as ViewManager<android.view.View, *>
        val reactContext = checkNotNull(context) { "No React context" }
        val view = manager.createView(ThemedReactContext(reactContext, parent.context))
        manager.updateProperties(view, props)
        parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mountedViews += Triple(manager, view, parent)
        return view
    }

    /** Unmounts what was rendered into [root]: each view's manager drops it, as when JS unmounts it. */
    internal fun unmount(root: ViewGroup) {
        mountedViews.filter { it.third === root }.forEach { (manager, view, parent) ->
            manager.onDropViewInstance(view)
            parent.removeView(view)
            mountedViews.removeAll { it.second === view }
        }
    }

    internal fun render(componentName: String, launchOptions: Bundle?, root: ViewGroup) =
        bundle.render(this, componentName, launchOptions, root)

    internal fun onHostResume(activity: android.app.Activity) {
        context?.let {
            it.currentActivity = activity
            it.onHostResume()
        }
    }

    internal fun onHostPause() {
        context?.onHostPause()
    }

    internal fun onHostDestroy() {
        context?.onHostDestroy()
    }
}
