/*
 * Holds a single nullable consent flag that works with kotlinx.serialization and Java
 * serialization, and is parcelled as an int presence flag followed, when present, by 1 or 0 for
 * the value.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class GigyaPreference(
    val isConsentGranted: Boolean? = false
) : java.io.Serializable, Parcelable {

    public companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GigyaPreference> = object : Parcelable.Creator<GigyaPreference> {
            override fun createFromParcel(parcel: Parcel): GigyaPreference {

                val isConsentGranted_tmp = parcel.readInt()
                // A leading 0 yields null, not the constructor default false, so a null written by
                // writeToParcel comes back as null.
                val isConsentGranted = if (isConsentGranted_tmp == 0) null else parcel.readInt() != 0

                return GigyaPreference(isConsentGranted)
            }

            override fun newArray(size: Int): Array<GigyaPreference?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0


    override fun writeToParcel(dest: Parcel, flags: Int) {

        if (this.isConsentGranted == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.isConsentGranted!!) 1 else 0))
        }

    }
}
