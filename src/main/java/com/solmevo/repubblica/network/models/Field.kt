/*
 * Parcels name and then value as two nullable strings, which CREATOR reads back in the same order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** A named value of a tab entry, such as its "headline_title". */
@Serializable
data class Field(
    val name: String? = null,
    val value: String? = null
) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Field> {
            // Kotlin evaluates constructor arguments left to right, so the first readString fills
            // name and the second fills value.
            override fun createFromParcel(parcel: Parcel) = Field(parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<Field>(size)
        }
    }
}
