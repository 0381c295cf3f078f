/*
 * Holds a request with a content id, sent under the JSON key cms_id, and an optional read flag.
 * kotlinx serialization handles JSON, while the hand-written Parcel writer and CREATOR must read
 * fields in exactly the order they are written.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EditBookmarkRequest(
    @SerialName("cms_id")
    val cmsId: String,
    val read: Boolean? = null,
) : Parcelable, java.io.Serializable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cmsId)
        // A presence flag precedes the optional value
        when (read) {
            null -> parcel.writeInt(0)
            else -> {
                // Example: read = true is written as 1 then 1, false as 1 then 0, and null as a
                // single 0.
                parcel.writeInt(1)
                parcel.writeInt(
                    if (read) 1 else 0,
                )
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditBookmarkRequest> = object : Parcelable.Creator<EditBookmarkRequest> {
            override fun createFromParcel(parcel: Parcel): EditBookmarkRequest = EditBookmarkRequest(
                cmsId = parcel.readString()!!,
                read = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
            )

            override fun newArray(size: Int): Array<EditBookmarkRequest?> = arrayOfNulls(size)
        }
    }
}
