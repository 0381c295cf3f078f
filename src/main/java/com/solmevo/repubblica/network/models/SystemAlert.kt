/*
 * Models an alert with optional dismissibility, a minimum version and texts keyed two levels deep,
 * and writes it to a Parcel field by field. writeToParcel and createFromParcel must agree on the
 * exact sequence: each nullable field gets a presence int and then its value, and the map is
 * written as its size, followed by each key, that key's inner size and its inner pairs.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class SystemAlert(
    val isDismissible: Boolean? = null,
    val minVersion: Int? = null,
    val localizedTexts: Map<String, Map<String, String>>? = null
) : Serializable, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
        dest.writeInt(isDismissible?.let { 1 } ?: 0)
        // Booleans travel as ints, so with the flag, null, false and true are parcelled as [0],
        // [1,0] and [1,1].
        isDismissible?.let { dest.writeInt(if (it) 1 else 0) }
        dest.writeInt(minVersion?.let { 1 } ?: 0)
        minVersion?.let { dest.writeInt(it) }
        dest.writeInt(localizedTexts?.let { 1 } ?: 0)
        localizedTexts?.let { map ->
            dest.writeInt(map.size)
            map.forEach { (key, innerMap) ->
                dest.writeString(key)
                dest.writeInt(innerMap.size)
                innerMap.forEach { (innerKey, value) ->
                    dest.writeString(innerKey)
                    dest.writeString(value)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SystemAlert> = object : Parcelable.Creator<SystemAlert> {

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): SystemAlert {
                // The flag is read first, and only a nonzero flag causes the next int to be read
                // as the value, which keeps the read position in step with the writer.
                val isDismissible = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val minVersion = if (parcel.readInt() != 0) parcel.readInt() else null
                val localizedTexts = if (parcel.readInt() != 0) {
                    val mapSize = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they were written, and its keys are
                    // typed nullable because readString can return null.
                    val map = LinkedHashMap<String?, Map<String?, String?>>(mapSize)
                    repeat(mapSize) {
                        val key = parcel.readString()
                        val innerMapSize = parcel.readInt()
                        val innerMap = LinkedHashMap<String?, String?>(innerMapSize)
                        repeat(innerMapSize) {
                            val innerKey = parcel.readString()
                            val value = parcel.readString()
                            innerMap[innerKey] = value
                        }
                        map[key] = innerMap
                    }
                    // Generic types are erased at run time, so this cast only restates the
                    // declared type and checks no entries.
                    map as Map<String, Map<String, String>>
                } else null
                return SystemAlert(isDismissible, minVersion, localizedTexts)
            }

            override fun newArray(size: Int): Array<SystemAlert?> {
                return arrayOfNulls(size)
            }
        }
    }
}
