/*
 * Holds an optional string-to-string label map that can cross Android Parcel boundaries and be
 * serialized. Writing stores a presence flag, then the entry count, then key and value pairs; the
 * CREATOR reads them back in that same order, so both sides must change together.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.LinkedHashMap

@kotlinx.serialization.Serializable
data class LocalizedLabel(val localizedLabel: Map<String, String>? = null) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null map writes only the flag 0, while an empty map writes 1 and then a count of 0.
        if (localizedLabel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(localizedLabel.size)
            for (entry in localizedLabel.entries) {
                dest.writeString(entry.key)
                dest.writeString(entry.value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalizedLabel> = object : Parcelable.Creator<LocalizedLabel> {
            override fun createFromParcel(parcel: Parcel): LocalizedLabel {
                val localizedLabel: Map<String, String>?
                if (parcel.readInt() == 0) {
                    localizedLabel = null
                } else {
                    val size = parcel.readInt()
                    // The LinkedHashMap keeps the parcel's entry order, and a repeated key keeps
                    // the last value read.
                    val map = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        // The key is read before the value, matching the order in which they were
                        // written.
                        map[parcel.readString()] = parcel.readString()
                    }
                    // Entries are stored as read, without null checks
                    @Suppress("UNCHECKED_CAST")
                    localizedLabel = map as Map<String, String>
                }
                return LocalizedLabel(localizedLabel)
            }

            override fun newArray(size: Int): Array<LocalizedLabel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
