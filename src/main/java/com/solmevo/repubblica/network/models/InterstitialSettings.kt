/*
 * Holds an optional pagesBeforeShow count and moves it through Android parcels, Java serialization
 * and kotlinx serialization. The parcel format is a presence flag followed by the value, so
 * writeToParcel and CREATOR must keep the same order of reads and writes.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.serialization.Serializable as Serializable2

@Serializable2
data class InterstitialSettings(
    val pagesBeforeShow: Int? = null
) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InterstitialSettings> = object : Parcelable.Creator<InterstitialSettings> {
            override fun createFromParcel(parcel: Parcel): InterstitialSettings {
                // A leading 0 marks a missing value
                return InterstitialSettings(
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<InterstitialSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A null count writes just 0, while a count of 5 writes 1 then 5, so a real count of 0 stays
     * distinct from null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val pages = pagesBeforeShow
        if (pages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pages)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
