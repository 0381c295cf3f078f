/*
 * Carries a status code and message, decoded from JSON and passable through a Parcel or Java
 * serialization; the parcel holds an Int followed by a String, read back in that order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class UnbindResponse(
    private val status: Int,
    private val message: String
): Parcelable, Serializable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnbindResponse> = object : Parcelable.Creator<UnbindResponse> {
            // The !! throws a NullPointerException if the string read back is null, since message
            // is non-null.
            override fun createFromParcel(parcel: Parcel): UnbindResponse {
                return UnbindResponse(
                    parcel.readInt(),
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<UnbindResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
