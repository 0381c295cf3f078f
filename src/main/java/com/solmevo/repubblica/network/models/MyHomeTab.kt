/*
 * Models one home tab entry with an optional order, a string-to-string name map, a kind and a
 * visibility flag, usable with kotlinx.serialization, Android Parcels and Java serialization.
 * writeToParcel and CREATOR.createFromParcel are a matched pair: each field is preceded by an int
 * that is 1 when present and 0 when null, and the reader takes fields in the same order, so both
 * must change together.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class MyHomeTab(
    val displayOrderId: Int? = null,
    val localizedName: Map<String, String>? = null,
    val type: MyHomeTabType? = null,
    val isVisible: Boolean? = null
) : Parcelable, java.io.Serializable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * For a tab with displayOrderId 3 and every other field null, the ints written are 1, 3, 0, 0,
     * 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (displayOrderId != null) {
            dest.writeInt(1)
            dest.writeInt(displayOrderId)
        } else {
            dest.writeInt(0)
        }

        if (localizedName != null) {
            dest.writeInt(1)
            // The entry count goes first so the reader knows how many key and value string pairs
            // follow.
            dest.writeInt(localizedName.size)

            for ((key, value) in localizedName) {
                dest.writeString(key)
                dest.writeString(value)
            }
        } else {
            dest.writeInt(0)
        }

        if (type != null) {
            dest.writeInt(1)
            // The enum is stored by its constant name, such as SUGGESTION, not by its value
            // string, which is what valueOf expects on the way back.
            dest.writeString(type.name)
        } else {
            dest.writeInt(0)
        }

        if (isVisible != null) {
            dest.writeInt(1)
            dest.writeInt(if (isVisible) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyHomeTab> = object : Parcelable.Creator<MyHomeTab> {
            override fun createFromParcel(parcel: Parcel): MyHomeTab {
                val displayOrderId = if (parcel.readInt() != 0) parcel.readInt() else null
                val localizedName = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they were written; its nullable
                    // types match readString, and the cast below holds because only non-null
                    // strings are ever written.
                    val map = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        map[parcel.readString()] = parcel.readString()
                    }
                    @Suppress("UNCHECKED_CAST")
                    map as Map<String, String>
                } else {
                    null
                }
                val type = if (parcel.readInt() != 0) {
                    MyHomeTabType.valueOf(parcel.readString()!!)
                } else {
                    null
                }
                val isVisible = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                }

                return MyHomeTab(displayOrderId, localizedName, type, isVisible)
            }

            override fun newArray(size: Int): Array<MyHomeTab?> {
                return arrayOfNulls(size)
            }
        }
    }
}
