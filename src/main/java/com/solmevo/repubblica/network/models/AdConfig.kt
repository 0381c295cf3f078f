/*
 * Groups optional ad-unit and interstitial settings into one value that can be parcelled or
 * serialized. writeToParcel writes a presence int before each nested object and then lets that
 * object write its own fields into the same parcel. AdConfigCreator reads each int in the same
 * order and, when it is nonzero, hands the parcel to the matching type's CREATOR.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class AdConfig(
    val adUnits: AdUnits? = null,
    val interstitialSettings: InterstitialSettings? = null
) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdConfig> = AdConfigCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A leading 0/1 marks whether each nullable field follows
            if (adUnits == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested object writes into the same parcel, so the bytes it adds must be
                // exactly what AdUnits.CREATOR reads back.
                adUnits.writeToParcel(dest, flags)
            }
            if (interstitialSettings == null) {
                writeInt(0)
            } else {
                writeInt(1)
                interstitialSettings.writeToParcel(dest, flags)
            }
        }
    }

    class AdConfigCreator : Parcelable.Creator<AdConfig> {
        override fun createFromParcel(source: Parcel): AdConfig {
            with(source) {
                // Kotlin evaluates arguments left to right, so adUnits is fully consumed before
                // interstitialSettings' flag is read. For example, a parcel beginning with 0 gives
                // adUnits = null, and the next int decides the second field.
                return AdConfig(
                    if (readInt() == 0) null else AdUnits.CREATOR.createFromParcel(source),
                    if (readInt() == 0) null else InterstitialSettings.CREATOR.createFromParcel(source)
                )
            }
        }

        override fun newArray(size: Int): Array<AdConfig?> {
            return arrayOfNulls(size)
        }
    }
}
