/*
 * Receives AppsFlyer conversion and attribution callbacks and only writes each payload or error
 * message to the "AppsFlyer" debug log; nothing is stored, so these results change no state in
 * AppsFlyerTracker.
 */
package analytics

import android.util.Log
import com.appsflyer.AppsFlyerConversionListener

class ConversionCallback internal constructor(): AppsFlyerConversionListener {
    override fun onConversionDataSuccess(data: Map<String, Any>?) {
        Log.d("AppsFlyer", "onConversionDataSuccess: $data")
    }

    override fun onConversionDataFail(errorMessage: String) {
        Log.d("AppsFlyer", "onConversionDataFail: $errorMessage")
    }

    override fun onAppOpenAttribution(data: Map<String, String>?) {
        Log.d("AppsFlyer", "onAppOpenAttribution: $data")
    }

    override fun onAttributionFailure(errorMessage: String) {
        Log.d("AppsFlyer", "onAttributionFailure: $errorMessage")
    }
}
