/*
 * Holds three optional ad-audio strings that can be passed as a Parcel or sent through kotlinx or
 * Java serialization. The fields are parcelled by position, so writeToParcel and the nested
 * creator must keep the same order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class AdAudioInfo(
    val adTagUrl: String? = null,
    val adPpId: String? = null,
    val adProfile: String? = null
) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdAudioInfo> = AdAudioInfoCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Parcel.writeString accepts null and readString returns it back, so these strings
            // need no presence flag.
            writeString(adTagUrl)
            writeString(adPpId)
            writeString(adProfile)
        }
    }

    class AdAudioInfoCreator : Parcelable.Creator<AdAudioInfo> {
        override fun createFromParcel(source: Parcel): AdAudioInfo {
            with(source) {
                // Reads by position: the first, second and third strings become adTagUrl, adPpId
                // and adProfile.
                return AdAudioInfo(
                    readString(),
                    readString(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<AdAudioInfo?> {
            return arrayOfNulls(size)
        }
    }
}
