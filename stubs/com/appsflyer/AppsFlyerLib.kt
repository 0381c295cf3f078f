// Stand-in for the AppsFlyer attribution SDK, which no registry serves. A start with a dev key
// is accepted at once; the events logged after it are recorded, in order, instead of sent.
package com.appsflyer

import android.content.Context
import com.appsflyer.attribution.AppsFlyerRequestListener

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(data: Map<String, Any>?)

    fun onConversionDataFail(errorMessage: String)

    fun onAppOpenAttribution(data: Map<String, String>?)

    fun onAttributionFailure(errorMessage: String)
}

class AppsFlyerLib private constructor() {

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }

    private var devKey: String? = null
    private var started = false
    var androidId: String? = null
        private set

    /** The events logged since the start: name and values. */
    val loggedEvents = mutableListOf<Pair<String, Map<String, Any>>>()

    fun setDebugLog(enabled: Boolean) {}

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        return this
    }

    fun setAndroidIdData(androidId: String) {
        this.androidId = androidId
    }

    fun start(context: Context, devKey: String, listener: AppsFlyerRequestListener?) {
        if (this.devKey.isNullOrBlank() || this.devKey != devKey) {
            listener?.onError(41, "No dev key")
            return
        }
        started = true
        listener?.onSuccess()
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>) {
        if (started) loggedEvents += eventName to eventValues
    }
}
