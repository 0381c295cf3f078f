/*
 * Holds a user profile of eight optional strings, several mapped to snake_case JSON keys through
 * SerialName. It can be decoded with kotlinx.serialization, sent through a Parcel, or kept via
 * Java serialization. Parcel data is written and read by position.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApnProfile(val sn: String?,
                      val givenname: String?,
                      @SerialName("wt_id") val wtId: String?,
                      @SerialName("hash_id") val hashId: String?,
                      val gigyaId: String? ="",
                      @SerialName("user_type") val userType: String?,
                      @SerialName("profile_id") val profileId: String?,
                      val nickname: String?) : Parcelable, java.io.Serializable{

    /**
     * The write order must mirror the reads in CREATOR; swapping, say, wtId and hashId here would
     * make each read back into the other's field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sn)
        dest.writeString(givenname)
        dest.writeString(wtId)
        dest.writeString(hashId)
        dest.writeString(gigyaId)
        dest.writeString(userType)
        dest.writeString(profileId)
        dest.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApnProfile> = object : Parcelable.Creator<ApnProfile> {
            override fun createFromParcel(parcel: Parcel): ApnProfile {
                return ApnProfile(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ApnProfile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
