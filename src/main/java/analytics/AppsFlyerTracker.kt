package analytics

import android.util.Log
import app.consent2.ConsentManager
import app.consent2.getAndroidId
import com.appsflyer.AppsFlyerLib
import core.ServiceLocator

/**
 * Wrapper per AppsFlyer. Stato globale [enabled]: parte false; si pone a true
 * in caso di launch success, a false in caso di errore.
 * Se false, le chiamate a logEvent vengono ignorate.
 */
object AppsFlyerTracker {

    private const val APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"

    /**
     * Stays false until LaunchCallback reports a successful launch. Events logged before that, or
     * with no consent, are dropped rather than queued.
     */
    private var enabled = false

    /** Chiamato da LaunchCallback per aggiornare lo stato. */
    internal fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * Console:
     *   af_initiated_checkout
     */
    fun logCheckout(params: Map<String, Any?> = emptyMap()) {
        sendEvent("af_initiated_checkout", params)
    }

    /**
     * Console:
     *   af_start_trial
     */
    fun logStartTrial(params: Map<String, Any?> = emptyMap()) {
        sendEvent("af_start_trial", params)
    }

    /**
     * Console:
     *   af_subscribe
     */
    fun logSubscribe(params: Map<String, Any?> = emptyMap()) {
        sendEvent("af_subscribe", params)
    }


    /**
     * Console:
     *   af_complete_registration
     */
    fun logRegistration(params: Map<String, Any?> = emptyMap()) {
        sendEvent("af_complete_registration", params)
    }

    /**
     * Permette di inizializzare AppsFlyer.
     * Non fa nulla se l'utente non ha dato il consenso.
     * **/
    fun initialize() {
        // With no consent, nothing is initialised and enabled stays false, so every log call does
        // nothing.
        if(!ConsentManager.hasConsent()) return
        if (APPSFLYER_DEV_KEY.isBlank()) {
            Log.d("AppsFlyer", "APPSFLYER_DEV_KEY empty; AF disabled")
            return
        }

        val conversionListener = ConversionCallback()

        val afLib = AppsFlyerLib.getInstance()
        afLib.setDebugLog(true)
        afLib.init(
            APPSFLYER_DEV_KEY,
            conversionListener,
            ServiceLocator.getApplication()
        )

        // Runs before start, so the id is already set when the launch request is made.
        afLib.setAndroidIdData(getAndroidId())

        // Registra dev key e setta enabled a true/false in base all'esito
        afLib.start(
            ServiceLocator.getApplication(),
            APPSFLYER_DEV_KEY,
            LaunchCallback()
        )
    }

    private fun sendEvent(
        name: String,
        params: Map<String, Any?>
    ) {
        // Events sent while disabled are discarded, not buffered for later.
        if (!enabled) return

        // Null values are removed first, which is what makes the cast to a non-null map hold. For
        // example, a=1, b=null sends only a.
        AppsFlyerLib.getInstance().logEvent(
            ServiceLocator.getApplication(),
            name,
            params.filterValues { it != null } as Map<String, Any>
        )

        Log.d("AppsFlyer", "logEvent: $name")
    }
}
