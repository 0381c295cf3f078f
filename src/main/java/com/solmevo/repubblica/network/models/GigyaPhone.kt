/*
 * Carries a mutable phone number and type that kotlinx.serialization, Java serialization and
 * Parcel can all carry.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class GigyaPhone(
    var number: String? = null,
    var type: String? = null
) : Serializable, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GigyaPhone> = object : Parcelable.Creator<GigyaPhone> {
            override fun createFromParcel(parcel: Parcel): GigyaPhone {
                // Arguments are evaluated left to right, so the first string read becomes number
                // and the second becomes type, matching the order writeToParcel uses; swapping
                // either side would mix up the two fields.
                return GigyaPhone(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<GigyaPhone?> {
                return arrayOfNulls(size)
            }
        }
    }
}
