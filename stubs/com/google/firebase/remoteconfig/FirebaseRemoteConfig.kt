// Stand-in for Firebase Remote Config, which no registry serves. It answers from the settings
// file the app ships (assets/remote_config.json: one value per key, nested JSON given as is), so
// the app's own decoding and fallbacks run; a key missing there reads as "" or false, as in
// Firebase.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import org.json.JSONObject

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

/** One config value. */
class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value

    fun asBoolean(): Boolean = value.equals("true", ignoreCase = true)
}

class FirebaseRemoteConfig private constructor(private val values: Map<String, String>) {

    companion object {
        const val SETTINGS_FILE = "remote_config.json"

        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance ?: synchronized(this) {
            instance ?: FirebaseRemoteConfig(load()).also { instance = it }
        }

        private fun load(): Map<String, String> {
            val context = FirebaseApp.getInstance().applicationContext
            val json = runCatching {
                context.assets.open(SETTINGS_FILE).bufferedReader().use { it.readText() }
            }.getOrDefault("{}")
            val settings = JSONObject(json)
            return settings.keys().asSequence().associateWith { settings.get(it).toString() }
        }
    }

    /** The active values are those of the settings file, so fetching activates at once. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(true)

    fun getString(key: String): String = values[key] ?: ""

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    fun getValue(key: String): FirebaseRemoteConfigValue = FirebaseRemoteConfigValue(getString(key))

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = values.mapValues { FirebaseRemoteConfigValue(it.value) }
}
