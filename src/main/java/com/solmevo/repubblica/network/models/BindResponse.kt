/*
 * Holds a bind result decoded from JSON by kotlinx.serialization, with snake_case keys mapped
 * through SerialName, and lets it travel between Android components as a Parcelable or a Java
 * Serializable. writeToParcel and the nested creator form one contract: each writes or reads the
 * fields in constructor order. Each nullable Int, Boolean or profile carries a 0/1 presence marker
 * ahead of its value, while strings go through writeString directly.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BindResponse(
    val status: Int?,
    val authorization: Boolean?,
    val profile: ApnProfile?,
    @SerialName("product_id")
    val productId: String?,
    @SerialName("promo_id")
    val promoId: String?,
    @SerialName("service_type")
    val serviceType: String?,
    @SerialName("premium_zone")
    val premiumZone: String?,
    val zona: String?,
    @SerialName("is_subscriber")
    val isSubscriber: Boolean?,
    val type: String?
) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel's argument order. For example, status 5 writes 1
     * then 5, and a null status writes only 0, so the reader never reads a value that was not
     * written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        if (authorization == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Booleans are stored as ints; the reader maps any nonzero value back to true.
            dest.writeInt((if (authorization) 1 else 0))
        }
        if (profile == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // ApnProfile.CREATOR must consume exactly what this call writes, or every later field
            // is read out of position.
            profile.writeToParcel(dest, flags)
        }
        // No marker is needed here because writeString and readString carry null themselves.
        dest.writeString(productId)
        dest.writeString(promoId)
        dest.writeString(serviceType)
        dest.writeString(premiumZone)
        dest.writeString(zona)
        if (isSubscriber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (isSubscriber) 1 else 0))
        }
        dest.writeString(type)
    }

    class BindResponseCreator : Parcelable.Creator<BindResponse> {

        /**
         * Kotlin evaluates arguments left to right, so each presence check runs before the value
         * read that it guards.
         */
        override fun createFromParcel(source: Parcel): BindResponse {
            return BindResponse(
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else ApnProfile.CREATOR.createFromParcel(source),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                source.readString(),
            )
        }

        override fun newArray(size: Int): Array<BindResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how Android locates a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BindResponse> = BindResponseCreator()
    }
}
