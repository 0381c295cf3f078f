/*
 * Pairs an optional ad unit id with an optional AdSize for the same three serialization routes. In
 * a Parcel the id string comes first, then a flag, then, if the flag is set, the size's fields
 * written by AdSize.writeToParcel. CREATOR therefore reads in that order and passes the parcel on
 * to AdSize.CREATOR.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AdUnit(val adUnitId: String? = null, val size: AdSize? = null) : Parcelable, java.io.Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id goes straight through writeString and readString, so it needs no flag of its
        // own.
        parcel.writeString(adUnitId)
        // Presence flag for the nullable size, followed by its contents
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            size.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdUnit> {
            override fun createFromParcel(parcel: Parcel): AdUnit {
                return AdUnit(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else AdSize.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<AdUnit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
