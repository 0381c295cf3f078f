/*
 * Models an auto-delete option usable through kotlinx.serialization, Java serialization and
 * Android parcels. writeToParcel and CREATOR share one fixed field order (id, localized names,
 * daysAgo, default), with an int presence flag before each nullable field except id, so both must
 * change together or every later field shifts.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AutoDeleteDays(
    val id: String? = null,
    val localizedName: Map<String, String>? = null,
    val daysAgo: Int? = null,
    val default: Boolean? = null
) : Parcelable, java.io.Serializable {

    public companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutoDeleteDays> = object : Parcelable.Creator<AutoDeleteDays> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): AutoDeleteDays {

                val id = parcel.readString()

                val localizedName: Map<String, String>?
                if (parcel.readInt() == 0) {
                    localizedName = null
                } else {
                    val mapSize = parcel.readInt()
                    // Capacity is the written size, and entries go in as they are read, so a
                    // LinkedHashMap keeps the writer's iteration order.
                    val tmpMap = LinkedHashMap<String?, String?>(mapSize)
                    (0 until mapSize).forEach { _ ->
                        val key = parcel.readString()
                        val value = parcel.readString()
                        tmpMap[key] = value
                    }
                    localizedName = tmpMap as Map<String, String>
                }
                // Flag then value: ints 1, 30 yield 30, while a lone 0 yields null and consumes
                // nothing more.
                val daysAgo = if (parcel.readInt() == 0) null else parcel.readInt()

                val default_tmp = parcel.readInt()
                // A second int encodes the boolean: 1, 0 reads as false and 1, 1 reads as true.
                val default = if (default_tmp == 0) null else parcel.readInt() != 0

                return AutoDeleteDays(id, localizedName, daysAgo, default)
            }

            override fun newArray(size: Int): Array<AutoDeleteDays?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)

        val tmpMap = this.localizedName
        if (tmpMap == null) {
            // A null map writes only the 0 flag with no size after it, which matches the reader's
            // null branch.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tmpMap.size)
            tmpMap.iterator().forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }
        if (this.daysAgo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.daysAgo!!)
        }
        if (this.default == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.default!!) 1 else 0))
        }

    }
}
