/*
 * Parcels the card field by field in declaration order, and createFromParcel reads them in the
 * same order, so adding or moving a property means changing both sides together.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An article card of the My Home lists: saved articles, suggestions, most commented, hour by
 * hour and games. [isBookmarked] says whether the user has saved it; [isRead] whether a saved
 * one was opened.
 */
@Serializable
data class Bookmark(
    val id: String? = null,
    val url: String? = null,
    val title: String? = null,
    val overTitle: String? = null,
    val author: String? = null,
    val date: String? = null,
    val images: Map<String, String>? = null,
    @SerialName("type")
    val bookmarkType: BookmarkType? = null,
    @SerialName("read")
    val isRead: Boolean? = null,
    @SerialName("bookmarked")
    var isBookmarked: Boolean? = null,
    val base64Image: String? = null
) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(overTitle)
        dest.writeString(author)
        dest.writeString(date)
        // A map goes as a 0/1 flag, then the entry count, then each key and value in turn:
        // {"m":"u"} writes 1, 1, "m", "u", and null writes only 0.
        dest.writeInt(if (images == null) 0 else 1)
        images?.let {
            dest.writeInt(it.size)
            it.forEach { (key, value) ->
                dest.writeString(key)
                dest.writeString(value)
            }
        }
        // The enum travels by name and is rebuilt with valueOf, which throws on an unknown name.
        dest.writeString(bookmarkType?.name)
        // writeValue tags the type, so a null Boolean survives and reads back as null through
        // readValue.
        dest.writeValue(isRead)
        dest.writeValue(isBookmarked)
        dest.writeString(base64Image)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bookmark> {
            // The reader applies !! to map entries, so each key and value must be written
            // non-null, as the Map<String, String> type already requires.
            override fun createFromParcel(parcel: Parcel) = Bookmark(
                id = parcel.readString(),
                url = parcel.readString(),
                title = parcel.readString(),
                overTitle = parcel.readString(),
                author = parcel.readString(),
                date = parcel.readString(),
                images = if (parcel.readInt() == 0) null else
                    (0 until parcel.readInt()).associate { parcel.readString()!! to parcel.readString()!! },
                bookmarkType = parcel.readString()?.let { BookmarkType.valueOf(it) },
                isRead = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                isBookmarked = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                base64Image = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Bookmark>(size)
        }
    }
}
