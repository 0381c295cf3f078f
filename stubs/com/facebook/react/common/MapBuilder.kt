// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.common

/** Builds the maps view managers export. */
object MapBuilder {
    @JvmStatic
    fun <K, V> of(key: K, value: V): Map<K, V> = mapOf(key to value)

    @JvmStatic
    fun <K, V> builder(): Builder<K, V> = Builder()

    class Builder<K, V> {
        private val map = LinkedHashMap<K, V>()

        fun put(key: K, value: V): Builder<K, V> = apply { map[key] = value }

        fun build(): Map<K, V> = map
    }
}
