/*
 * Holds a token and claim path that can be decoded with kotlinx.serialization, passed between
 * Android components as a Parcelable, or stored through Java serialization.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class GiftResponse(val token:String? = null,
                        val claimPath:String? = null) : Parcelable, java.io.Serializable
{
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(claimPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftResponse> = object : Parcelable.Creator<GiftResponse> {
            // Reads the strings by position, so the order must stay token then claimPath to match
            // writeToParcel; nulls written there come back as null.
            override fun createFromParcel(parcel: Parcel): GiftResponse {
                return GiftResponse(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<GiftResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

}
