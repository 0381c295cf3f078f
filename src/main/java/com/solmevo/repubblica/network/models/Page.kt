/*
 * Holds one page entry that can be read from JSON through kotlinx.serialization, with
 * display_order_id mapped to displayOrderId, or passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must agree field for field and in the same order: the id, the map
 * size, each key and value pair, the order id, then the visibility flag.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as Serializable2

@Serializable2
data class Page(
    val id: String,
    val name: Map<String, String>,
    @SerialName("display_order_id") val displayOrderId: Int,
    val isVisible: Boolean
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        // The size goes first so the reader knows how many key and value pairs follow; an empty
        // map writes 0 and no pairs.
        dest.writeInt(this.name.size)
        for ((key, value1) in this.name) {
            dest.writeString(key)
            dest.writeString(value1)
        }
        dest.writeInt(this.displayOrderId)
        // The flag is written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (this.isVisible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Page> = object : Parcelable.Creator<Page> {

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Page {
                val id = parcel.readString()!!
                val mapSize = parcel.readInt()
                // Entries are stored as read, null keys or values included
                val tmpName = LinkedHashMap<String?, String?>(mapSize)
                for (i in 0 until mapSize) {
                    val key = parcel.readString()
                    val value = parcel.readString()
                    tmpName[key] = value
                }
                val displayOrderId = parcel.readInt()
                val isVisible = parcel.readInt() != 0
                return Page(id, tmpName as Map<String, String>, displayOrderId, isVisible)
            }

            override fun newArray(size: Int): Array<Page?> {
                return arrayOfNulls(size)
            }
        }
    }
}
