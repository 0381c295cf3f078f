// Part of the consent SDK stand-in: where the SDK's handlers (consent/) store what the notice page
// saved, in the stand-in's preferences.
package storage

import com.iubenda.iab.IubendaCMP

object ConsentStorage {
    /** The consent (CPL) string the page saved. */
    @JvmStatic
    fun saveConsent(cpl: String?) {
        IubendaCMP.prefs().edit().putString("IubendaCMP_Cpl", cpl).apply()
    }

    /** When the preference [consentId] was expressed, in ms since the epoch. */
    @JvmStatic
    fun saveTimestamp(consentId: String?, time: Long) {
        IubendaCMP.prefs().edit().putLong("IubendaCMP_Timestamp_$consentId", time).apply()
    }
}
