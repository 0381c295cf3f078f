/*
 * Holds one optional placeholder string that kotlinx.serialization, Java serialization and Parcel
 * can all carry; the parcel form is that single string, which createFromParcel reads back from the
 * same position.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class Attributes(
    val placeholder: String? = null
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(placeholder)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attributes> = object : Parcelable.Creator<Attributes> {
            override fun createFromParcel(parcel: Parcel): Attributes {
                // A null written by writeToParcel is read back as null, so an absent placeholder
                // survives the round trip.
                return Attributes(parcel.readString())
            }

            override fun newArray(size: Int): Array<Attributes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
