/*
 * Carries an optional list of Bookmark items and passes it between Android components as a Parcel,
 * while also allowing kotlinx and Java serialization. writeToParcel and the private creator must
 * agree on one layout: a presence flag, an element count, then each Bookmark in its own parcel
 * format, read back through Bookmark.CREATOR.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

@kotlinx.serialization.Serializable
data class CommentResponse(
    var result: List<Bookmark>? = null
) : Parcelable, Serializable {
    /**
     * Equality and the hash depend only on the list, so a null list and an empty list are
     * different values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentResponse) return false
        if (result != other.result) return false
        return true
    }

    override fun hashCode(): Int {
        return result?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 flag tells whether the list is present.
        val result = this.result.let { result ->
            if (result == null) {
                parcel.writeInt(0)
                return@let
            }
            parcel.writeInt(1)
            val listsize = result.size
            // The count tells the reader how many Bookmark records follow: a two-item list writes
            // 1, 2, then both items, while an empty list writes 1, 0 and reads back as an empty
            // list, not null.
            parcel.writeInt(listsize)
            result.forEach { item ->
                return@forEach item.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentResponse> = CommentResponseCreator()
    }

    private class CommentResponseCreator : Parcelable.Creator<CommentResponse> {
        override fun createFromParcel(parcel: Parcel): CommentResponse {
            var result = if (parcel.readInt() == 0) null else ArrayList<Bookmark>().apply {
                repeat(parcel.readInt()) {
                    add(Bookmark.CREATOR.createFromParcel(parcel))
                }
            }
            return CommentResponse(
                result,
            )
        }

        override fun newArray(size: Int): Array<CommentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
