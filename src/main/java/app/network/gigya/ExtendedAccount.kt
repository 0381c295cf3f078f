/*
 * Gigya account subclass that adds optional user preferences and is serializable through both
 * kotlinx and java.io. Equality and hashing use only preferences and ignore every field inherited
 * from GigyaAccount. As a result, two accounts with equal preferences compare equal.
 */
package app.network.gigya

import com.solmevo.repubblica.network.models.GigyaPreferences
import com.gigya.android.sdk.account.models.GigyaAccount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Estensione del GigyaAccount standard per includere le preferenze dell'utente.
 */
@Serializable
@SerialName("com.solmevo.repubblica.network.managers.GigyaAccountExtended")
class ExtendedAccount(var preferences: GigyaPreferences?) : GigyaAccount(), java.io.Serializable {

    /**
     * A null preferences or cpGedi makes the chain null, and the == true comparison turns that
     * into false.
     */
    val isOptedIn: Boolean
        get() = preferences?.cpGedi?.isConsentGranted == true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtendedAccount) return false

        if (this.preferences != other.preferences) return false

        return true
    }

    override fun hashCode(): Int {
        // Returns 0 for null preferences, which stays consistent with equals treating two
        // null-preference accounts as equal.
        return this.preferences?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GigyaAccountExtended(preferences=${this.preferences})"
    }
}
