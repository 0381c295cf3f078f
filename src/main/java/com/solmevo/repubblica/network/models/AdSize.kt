/*
 * Holds an optional width and height that can travel through kotlinx.serialization, Java
 * serialization or an Android Parcel. On the Parcel path, writeToParcel writes a flag before each
 * value, and CREATOR reads the pairs back in the same order, width then height.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AdSize(val width: Int? = null, val height: Int? = null) : Parcelable, java.io.Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width)
        }
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdSize> {
            override fun createFromParcel(parcel: Parcel): AdSize {
                // Argument order must match the write order: the first flag-and-value pair read
                // becomes width. A flag of 1 makes the next int the value.
                return AdSize(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<AdSize?> {
                return arrayOfNulls(size)
            }
        }
    }
}
