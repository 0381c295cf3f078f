/*
 * Holds a release note's title and content as string maps that can be serialized with
 * kotlinx.serialization and passed as a Parcelable. Each map is written as a presence int, an
 * entry count, then key and value strings in iteration order. CREATOR reads the same layout back
 * into LinkedHashMaps, so entry order survives the trip. Title must come before content on both
 * sides.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.LinkedHashMap

@kotlinx.serialization.Serializable
data class ReleaseNote(val title: Map<String, String>? = null, val content: Map<String, String>? = null) : Parcelable, Serializable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null map writes only 0, while a two-entry map writes 1, then 2, then four strings.
        title?.let {
            dest.writeInt(1)
            dest.writeInt(it.count())
            it.forEach { entries ->
                dest.writeString(entries.key)
                dest.writeString(entries.value)
            }
        } ?: dest.writeInt(0)
        content?.let {
            dest.writeInt(1)
            dest.writeInt(it.count())
            it.forEach { entries ->
                dest.writeString(entries.key)
                dest.writeString(entries.value)
            }
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReleaseNote> = object : Parcelable.Creator<ReleaseNote> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ReleaseNote {
                return ReleaseNote(
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            // Sized to the count read just before, with keys and values typed as
                            // nullable because readString returns String?, then cast to the
                            // declared non-null Map type.
                            LinkedHashMap<String?, String?>(size).apply {
                                repeat(size) {
                                    put(parcel.readString(), parcel.readString())
                                }
                            } as Map<String, String>
                        },
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            LinkedHashMap<String?, String?>(size).apply {
                                repeat(size) {
                                    put(parcel.readString(), parcel.readString())
                                }
                            } as Map<String, String>
                        }
                )
            }

            override fun newArray(size: Int): Array<ReleaseNote?> {
                return arrayOfNulls(size)
            }
        }
    }
}
