/*
 * Wraps an optional GigyaPreference, which kotlinx serialization maps to the key
 * GENERALE_01_CondizioniGeneraliGEDI, and makes it parcelable and Java-serializable. Parcelling
 * nests: writeToParcel emits a presence flag and then lets the preference write itself into the
 * same parcel. CREATOR reads the flag and, if it is nonzero, hands the rest of the parcel to
 * GigyaPreference.CREATOR.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as Serializable2

@Serializable2
data class Terms(
    @SerialName("GENERALE_01_CondizioniGeneraliGEDI")
    var gediGeneralConditions: GigyaPreference? = null
) : Serializable, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Terms> = object : Parcelable.Creator<Terms> {
            override fun createFromParcel(parcel: Parcel): Terms {
                // A leading 0 marks a missing value
                return Terms(
                    if (parcel.readInt() == 0) null else GigyaPreference.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Terms?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val conditions = gediGeneralConditions
        if (conditions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The preference writes directly after the 1 flag, which is exactly where
            // createFromParcel expects to find it.
            conditions.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
