/*
 * Parcels the optional id as a presence flag, followed by the value when one is present.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** One publication of an edition, opened in the reader by its id. */
@Serializable
data class Publication(
    val id: Int? = null
) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag keeps null apart from 0: id 42 writes 1 then 42, null writes only 0, and the
        // reader reads the second int only after a 1.
        dest.writeInt(if (id == null) 0 else 1)
        id?.let { dest.writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Publication> {
            override fun createFromParcel(parcel: Parcel) =
                Publication(if (parcel.readInt() == 0) null else parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Publication>(size)
        }
    }
}
