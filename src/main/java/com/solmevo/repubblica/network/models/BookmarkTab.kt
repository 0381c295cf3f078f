/*
 * Defines a bookmark tab model that can be encoded with kotlinx.serialization, Java serialization
 * or an Android Parcel. writeToParcel and ParcelCreator.createFromParcel must write and read the
 * fields in the same order. Each nullable non-string field is preceded by an int flag, which is 1
 * when present and 0 when null.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BookmarkTab(
    val id: String? = null,
    val displayOrderId: Int? = null,
    val localizedName: Map<String, String>? = null,
    val type: String? = null,
    val isVisible: Boolean? = null,
    val isDefault: Boolean? = null
) : Parcelable, java.io.Serializable {
    override fun describeContents(): Int {
        return 0
    }

    // Only the display order takes part in the hash code.
    override fun hashCode(): Int {
        return displayOrderId?.hashCode() ?: 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Null writes only the 0 flag, so the reader must check the flag before reading a value.
        if (displayOrderId != null) {
            dest.writeInt(1)
            dest.writeInt(displayOrderId!!)
        } else {
            dest.writeInt(0)
        }
        if (localizedName != null) {
            dest.writeInt(1)
            // The size goes first so the reader knows how many pairs follow; for example, {"it":
            // "Video"} writes 1, 1, "it", "Video".
            dest.writeInt(localizedName!!.size)
            for (entry in localizedName!!) {
                dest.writeString(entry.key)
                dest.writeString(entry.value)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(type)
        if (isVisible != null) {
            dest.writeInt(1)
            // true writes 1, 1; false writes 1, 0; null writes just 0.
            dest.writeInt(if (isVisible!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (isDefault != null) {
            dest.writeInt(1)
            dest.writeInt(if (isDefault!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookmarkTab> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<BookmarkTab> {
        override fun createFromParcel(parcel: Parcel): BookmarkTab {
            val id = parcel.readString()
            val displayOrderId = if (parcel.readInt() == 0) null else parcel.readInt()
            @Suppress("UNCHECKED_CAST")
            val localizedName = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // A LinkedHashMap keeps the written entry order, and readString gives nullable
                // strings, hence the cast below.
                val map = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    map[parcel.readString()] = parcel.readString()
                }
                map as Map<String, String>
            }
            val type = parcel.readString()
            val isVisible = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val isDefault = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return BookmarkTab(id, displayOrderId, localizedName, type, isVisible, isDefault)
        }

        override fun newArray(size: Int): Array<BookmarkTab?> {
            return arrayOfNulls(size)
        }
    }
}
