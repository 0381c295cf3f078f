/*
 * Holds a success flag and optional NewsletterData and passes them through a Parcel, with kotlinx
 * and Java serialization also allowed. Both nullable fields are written as a presence flag
 * followed by the value. createFromParcel reads them back in that same order, so adding or
 * reordering a field means changing both sides together.
 */
package com.solmevo.repubblica.network.models

import kotlinx.serialization.SerialName
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class NewsletterResponse(
    @SerialName("success") val success: Boolean? = null,
    @SerialName("data") val data: NewsletterData? = null
) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsletterResponse) return false
        if (success != other.success) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0, and the factor 31 mixes the two field hashes so that the
        // position of each value affects the result.
        var result = success?.hashCode() ?: 0
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is preceded by a 0/1 presence flag.
        val success = this.success.let { success ->
            if (success == null) {
                parcel.writeInt(0)
                return@let
            }
            parcel.writeInt(1)
            // The Boolean is stored as an int, so success false with data null writes 1, 0, 0.
            parcel.writeInt(
                when (success) {
                    true -> 1
                    else -> 0
                }
            )
        }
        val data = this.data.let { data ->
            if (data == null) {
                parcel.writeInt(0)
                return@let
            }
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsletterResponse> = NewsletterResponseCreator()
    }

    private class NewsletterResponseCreator : Parcelable.Creator<NewsletterResponse> {
        override fun createFromParcel(parcel: Parcel): NewsletterResponse {
            // Reads the flag first, then the value int, where any nonzero value means true.
            var success = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // NewsletterData reads its own fields from the parcel, so its writeToParcel and
            // CREATOR must keep matching order.
            var data = if (parcel.readInt() == 0) null else NewsletterData.CREATOR.createFromParcel(parcel)
            return NewsletterResponse(
                success,
                data,
            )
        }

        override fun newArray(size: Int): Array<NewsletterResponse?> {
            return arrayOfNulls(size)
        }
    }

}
