/*
 * Bundles a response body, its cookie strings and a status code so they can be passed as a Parcel
 * or serialized. It writes no presence flags and relies on Parcel's own null handling for strings
 * and string lists. createFromParcel reads the three values in exactly the order writeToParcel
 * wrote them.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class CookieAwareResponse(
    val body: String?,
    val cookies: List<String>?,
    val statusCode: Int
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(body)
        // A null list is written as a -1 length, which createStringArrayList turns back into null.
        parcel.writeStringList(cookies)
        parcel.writeInt(statusCode)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CookieAwareResponse) return false
        if (body != other.body) return false
        if (cookies != other.cookies) return false
        if (statusCode != other.statusCode) return false
        return true
    }

    override fun hashCode(): Int {
        var result = body?.hashCode() ?: 0
        result = 31 * result + (cookies?.hashCode() ?: 0)
        // statusCode is a non-null Int, so it joins the hash directly.
        result = 31 * result + statusCode
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CookieAwareResponse> = CookieAwareResponseCreator()
    }

    private class CookieAwareResponseCreator : Parcelable.Creator<CookieAwareResponse> {
        override fun createFromParcel(parcel: Parcel): CookieAwareResponse {
            return CookieAwareResponse(
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<CookieAwareResponse?> {
            return arrayOfNulls(size)
        }
    }

}
