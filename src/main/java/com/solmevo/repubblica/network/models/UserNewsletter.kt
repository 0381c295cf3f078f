/*
 * Holds a newsletter user's first and last name, email and type, each optional, decoded from JSON
 * and passable through a Parcel or Java serialization; the four strings are written and read back
 * in the same order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class UserNewsletter(
    private val firstName :String? = null,
    private val lastName:String? = null,
    private val email: String? = null,
    private val type: String? = null
) : Parcelable, Serializable {

    /**
     * The order here (first name, last name, email, type) must match createFromParcel, because
     * values are read back by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserNewsletter> = object : Parcelable.Creator<UserNewsletter> {
            override fun createFromParcel(parcel: Parcel): UserNewsletter {
                return UserNewsletter(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Parcel uses this to size arrays; every entry starts as null.
            override fun newArray(size: Int): Array<UserNewsletter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
