/*
 * Wraps an optional list of Bookmark results for JSON decoding and for passing as a Parcelable or
 * Serializable. The parcel layout is a presence flag, then the element count, then each bookmark
 * in list order. The creator reads the data back in that same order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class HourXHourResponse(
    var results: List<Bookmark>? = null
) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (results == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count goes before the items so the reader knows how many bookmarks to read. An
            // empty list writes 1 then 0, which keeps it distinct from a null list, which writes
            // only 0.
            dest.writeInt(results!!.size)
            results!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    class HourXHourResponseCreator : Parcelable.Creator<HourXHourResponse> {

        /**
         * The count is read only after a nonzero flag. Each element relies on Bookmark.CREATOR
         * reading exactly what Bookmark.writeToParcel wrote.
         */
        override fun createFromParcel(source: Parcel): HourXHourResponse {
            return HourXHourResponse(
                if (source.readInt() == 0) null else ArrayList<Bookmark>().apply {
                    (0 until source.readInt()).forEach { add(Bookmark.CREATOR.createFromParcel(source)) }
                },
            )
        }

        override fun newArray(size: Int): Array<HourXHourResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HourXHourResponse> = HourXHourResponseCreator()
    }
}
