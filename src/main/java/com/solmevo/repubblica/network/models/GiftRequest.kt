/*
 * Wraps one optional path string for a gift request, serialized by kotlinx or written to a Parcel.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class GiftRequest(
        private val path:String?=null

) : Parcelable, java.io.Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftRequest> = GiftRequestCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // Parcel.writeString accepts null, and readString in GiftRequestCreator returns that null,
        // so a missing path survives the round trip.
        writeString(path)
    }

    override fun describeContents() = 0

}
internal class GiftRequestCreator : Parcelable.Creator<GiftRequest> {
    override fun createFromParcel(parcel: Parcel): GiftRequest = GiftRequest(parcel.readString())
    override fun newArray(size: Int): Array<GiftRequest?> = arrayOfNulls(size)
}
