/*
 * Parcels the label map in LocalizedLabel's own parcel format, followed by the action string.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** A label in several languages (keyed by language code) with the deep link it opens. */
@Serializable
data class LocalizedLabelAction(
    val localizedLabel: Map<String, String>? = null,
    val action: String? = null
) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Wrapping the map in a LocalizedLabel reuses its writeToParcel; the read side must go
        // through LocalizedLabel.CREATOR first so that the action string is read from the right
        // position.
        LocalizedLabel(localizedLabel).writeToParcel(dest, flags)
        dest.writeString(action)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalizedLabelAction> {
            override fun createFromParcel(parcel: Parcel) = LocalizedLabelAction(
                LocalizedLabel.CREATOR.createFromParcel(parcel).localizedLabel,
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<LocalizedLabelAction>(size)
        }
    }
}
