/*
 * Holds an audio clip's ids, length and audio URLs, decoded from JSON by the keys in SerialName
 * and also passable through an Android Parcel or Java serialization. writeToParcel and CREATOR
 * must keep the same six-field order, since values are read back by position.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.serialization.SerialName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that field null.
 */
@kotlinx.serialization.Serializable
data class Trt(
    @SerialName("trt_clip_id")
    private val trtClipId: String? = null,
    @SerialName("trt_org_id")
    private val trtOrgId: String? = null,
    @SerialName("trt_pgm_id")
    private val trtPgmId: String? = null,
    @SerialName("trt_lenght_sec")
    private val trtLenghtSec: String? = null,
    @SerialName("trt_audio_url")
    val trtAudioUrl: String? = null,
    @SerialName("trt_cdn_audio_url")
    private val trtCdnAudioUrl: String? = null,
): Parcelable, Serializable {

    /**
     * Null strings are allowed here because Parcel.writeString accepts null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(trtClipId)
        dest.writeString(trtOrgId)
        dest.writeString(trtPgmId)
        dest.writeString(trtLenghtSec)
        dest.writeString(trtAudioUrl)
        dest.writeString(trtCdnAudioUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Trt> = object : Parcelable.Creator<Trt> {
            // Arguments map positionally to constructor parameters, so they must follow the write
            // order.
            override fun createFromParcel(parcel: Parcel): Trt {
                return Trt(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Trt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
