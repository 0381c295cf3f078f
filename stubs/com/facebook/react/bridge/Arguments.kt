// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.bridge

/** A JS object as native code reads it. */
interface ReadableMap {
    fun hasKey(name: String): Boolean
    fun isNull(name: String): Boolean
    fun getString(name: String): String?
    fun getInt(name: String): Int
    fun getDouble(name: String): Double
    fun getBoolean(name: String): Boolean
    fun getMap(name: String): ReadableMap?
    fun getArray(name: String): ReadableArray?
}

/** A JS array as native code reads it. */
interface ReadableArray {
    fun size(): Int
    fun isNull(index: Int): Boolean
    fun getString(index: Int): String?
    fun getInt(index: Int): Int
    fun getDouble(index: Int): Double
    fun getMap(index: Int): ReadableMap?
    fun getArray(index: Int): ReadableArray?
}

/**
 * This stub offers only these puts, whereas React Native's WritableMap also has putMap and
 * putNull.
 */
interface WritableMap : ReadableMap {
    fun putString(key: String, value: String?)
    fun putInt(key: String, value: Int)
    fun putDouble(key: String, value: Double)
    fun putBoolean(key: String, value: Boolean)
    fun putArray(key: String, value: ReadableArray?)
}

/**
 * This stub can push only doubles and maps, whereas React Native's WritableArray also pushes
 * strings, ints, booleans, arrays and null.
 */
interface WritableArray : ReadableArray {
    fun pushDouble(value: Double)
    fun pushMap(map: ReadableMap?)
}

/** A map held on the JVM; numbers are kept as JS keeps them, as doubles. */
class JavaOnlyMap : WritableMap {
    private val values = LinkedHashMap<String, Any?>()

    override fun hasKey(name: String) = values.containsKey(name)
    override fun isNull(name: String) = values[name] == null
    override fun getString(name: String) = values[name] as String?
    override fun getInt(name: String) = (values[name] as Number).toInt()
    override fun getDouble(name: String) = (values[name] as Number).toDouble()
    override fun getBoolean(name: String) = values[name] as Boolean
    override fun getMap(name: String) = values[name] as ReadableMap?
    override fun getArray(name: String) = values[name] as ReadableArray?

    override fun putString(key: String, value: String?) { values[key] = value }
    override fun putInt(key: String, value: Int) { values[key] = value.toDouble() }
    override fun putDouble(key: String, value: Double) { values[key] = value }
    override fun putBoolean(key: String, value: Boolean) { values[key] = value }
    override fun putArray(key: String, value: ReadableArray?) { values[key] = value }
}

class JavaOnlyArray : WritableArray {
    private val values = ArrayList<Any?>()

    override fun size() = values.size
    override fun isNull(index: Int) = values[index] == null
    override fun getString(index: Int) = values[index] as String?
    override fun getInt(index: Int) = (values[index] as Number).toInt()
    override fun getDouble(index: Int) = (values[index] as Number).toDouble()
    override fun getMap(index: Int) = values[index] as ReadableMap?
    override fun getArray(index: Int) = values[index] as ReadableArray?

    override fun pushDouble(value: Double) { values += value }
    override fun pushMap(map: ReadableMap?) { values += map }
}

/**
 * Both factories here return plain JVM collections (JavaOnlyMap, JavaOnlyArray), whereas React
 * Native's Arguments returns the native-backed WritableNativeMap and WritableNativeArray.
 */
object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = JavaOnlyMap()

    @JvmStatic
    fun createArray(): WritableArray = JavaOnlyArray()
}
