// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.uimanager

import android.content.Context
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.annotations.ReactProp

/** The context native views are created with: the app's React context over the activity. */
class ThemedReactContext(val reactApplicationContext: ReactApplicationContext, base: Context) : ReactContext(base) {
    init {
        instanceManager = reactApplicationContext.instanceManager
        currentActivity = reactApplicationContext.currentActivity
    }

    override fun addLifecycleEventListener(listener: com.facebook.react.bridge.LifecycleEventListener) =
        reactApplicationContext.addLifecycleEventListener(listener)

    override fun removeLifecycleEventListener(listener: com.facebook.react.bridge.LifecycleEventListener) =
        reactApplicationContext.removeLifecycleEventListener(listener)
}

object UIManagerHelper {
    /** The React context of a native view. */
    @JvmStatic
    fun getReactContext(view: View): ReactContext = view.context as ReactContext
}

object PixelUtil {
    /** Pixels to density-independent pixels, at the device's density. */
    @JvmStatic
    fun toDIPFromPixel(value: Float): Float =
        value / android.content.res.Resources.getSystem().displayMetrics.density
}

/** Calls a view manager's @ReactProp setters for the props a component passes. */
internal object ReactPropSetter {
    @JvmStatic
    fun apply(manager: ViewManager<*, *>, view: View, props: Map<String, Any?>) {
        manager.javaClass.methods.forEach { method ->
            val prop = method.getAnnotation(ReactProp::class.java) ?: return@forEach
            if (!props.containsKey(prop.name)) return@forEach
            val value = props[prop.name]
            val type = method.parameterTypes[1]
            val argument: Any? = when {
                type == Boolean::class.javaPrimitiveType -> (value as Boolean?) ?: prop.defaultBoolean
                type == Int::class.javaPrimitiveType -> (value as Number?)?.toInt() ?: prop.defaultInt
                type == Float::class.javaPrimitiveType -> (value as Number?)?.toFloat() ?: prop.defaultFloat
                type == Double::class.javaPrimitiveType -> (value as Number?)?.toDouble() ?: prop.defaultDouble
                ReadableMap::class.java.isAssignableFrom(type) || ReadableArray::class.java.isAssignableFrom(type) -> value
                else -> value
            }
            method.invoke(manager, view, argument)
        }
    }
}
