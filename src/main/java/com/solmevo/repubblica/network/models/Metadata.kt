/*
 * Carries the edition type and delivery reference taken from JSON, and moves them through Android
 * Parcels. Both nullable strings are written and read as plain strings in a fixed order, with no
 * presence flag.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Metadata(
    @SerialName("ContentPackageEditionType") val editionType: String? = null,
    @SerialName("DeliveryReference") val deliveryReference: String? = null
) : java.io.Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Metadata> = object : Parcelable.Creator<Metadata> {
            override fun createFromParcel(parcel: Parcel): Metadata {
                // Reads must match writeToParcel's order: editionType first, then
                // deliveryReference; swapping them would exchange the two values.
                val editionType = parcel.readString()
                val deliveryType = parcel.readString()
                return Metadata(editionType, deliveryType)
            }

            override fun newArray(size: Int): Array<Metadata?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(editionType)
        parcel.writeString(deliveryReference)
    }
}
