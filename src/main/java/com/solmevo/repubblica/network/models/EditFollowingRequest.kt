/*
 * Holds a follow or unfollow request with three required strings, sent to JSON with contentType
 * under content_type. Parcel writing and reading are positional, so writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EditFollowingRequest(
    val label: String,
    val value: String,
    @SerialName("content_type")
    val contentType: String,
) : Parcelable, java.io.Serializable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The write order is label, value, contentType, and createFromParcel reads
            // positionally in that order.
            writeString(label)
            writeString(value)
            writeString(contentType)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditFollowingRequest> {
            // Positional arguments map to label, value and contentType; !! throws if the parcel
            // holds a null string at that position.
            override fun createFromParcel(parcel: Parcel) = EditFollowingRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<EditFollowingRequest>(size)
        }
    }
}
