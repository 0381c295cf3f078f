/*
 * Handles the start request from AppsFlyerTracker.initialize: success sets the tracker's enabled
 * flag so events go out; an error clears it, so sendEvent silently drops events.
 */
package analytics

import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener

class LaunchCallback internal  constructor(): AppsFlyerRequestListener {
    override fun onSuccess() {
        // SUCCESS -> abilita eventi
        AppsFlyerTracker.setEnabled(true)
        Log.d("AppsFlyer", "Launch sent successfully")
    }

    override fun onError(errorCode: Int, errorDesc: String) {
        // ERROR -> blocca eventi
        AppsFlyerTracker.setEnabled(false)
        Log.d("AppsFlyer", "Launch failed: $errorCode $errorDesc")
    }
}
