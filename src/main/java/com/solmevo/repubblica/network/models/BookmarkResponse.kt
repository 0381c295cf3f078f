/*
 * Holds one page of saved bookmarks decoded from JSON by kotlinx.serialization and lets it pass
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * follow the same layout: for page, size and totalCount, a presence flag (1 or 0) followed by the
 * int only when present. For savedInfo, the flag is followed by the element count and then each
 * Bookmark in Bookmark's own parcel format.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookmarkResponse(
    @SerialName("page") val page: Int? = null,
    @SerialName("size") val size: Int? = null,
    @SerialName("total_count") val totalCount: Int? = null,
    @SerialName("savedInfo") var savedInfo: MutableList<Bookmark>? = null
): Parcelable, java.io.Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookmarkResponse> = object : Parcelable.Creator<BookmarkResponse> {
            override fun createFromParcel(parcel: Parcel): BookmarkResponse {
                // A flag of 0 means null and no value follows; any other flag makes the next int
                // the value.
                val page = if (parcel.readInt() == 0) null else parcel.readInt()
                val size = if (parcel.readInt() == 0) null else parcel.readInt()
                val totalCount = if (parcel.readInt() == 0) null else parcel.readInt()
                val savedInfo = if (parcel.readInt() == 0) null else mutableListOf<Bookmark>().apply {
                    // This local shadows the outer size and holds the list length written by
                    // writeToParcel, for example 3 means three Bookmarks follow.
                    val size = parcel.readInt()
                    repeat(size){
                        this.add(Bookmark.CREATOR.createFromParcel(parcel))
                    }
                }
                return BookmarkResponse(page = page, size = size, savedInfo = savedInfo, totalCount = totalCount)
            }

            override fun newArray(size: Int): Array<BookmarkResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        page?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        size?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        totalCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // An empty list still writes flag 1 and count 0, so it is rebuilt as an empty list, not
        // null.
        savedInfo?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { bookmark ->
                bookmark.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

}
