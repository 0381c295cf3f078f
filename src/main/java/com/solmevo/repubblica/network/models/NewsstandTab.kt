/*
 * Describes one newsstand tab (display order, names keyed by locale string, tab type and
 * visibility) and can carry it through kotlinx.serialization, Java serialization and an Android
 * Parcel. The Parcel format is hand-written: writeToParcel emits each field in declaration order,
 * and an int flag comes before each field, 0 for null and 1 for present, with the value following
 * only when the flag is 1. CREATOR.createFromParcel reads the same sequence back, so the two sides
 * must change together, or later fields are read from the wrong position.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

@KSerializable
@Keep
data class NewsstandTab(
    val displayOrderId: Int? = null,
    val localizedName: Map<String,String>? = null,
    val type: NewsstandTabType? = null,
    val isVisible: Boolean? = null,
) : Parcelable, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsstandTab) return false

        if (displayOrderId != other.displayOrderId) return false
        if (localizedName != other.localizedName) return false
        if (type != other.type) return false
        if (isVisible != other.isVisible) return false

        return true
    }

    /**
     * Folds the four fields together with the multiplier 31, hashing null fields as 0, so it stays
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = displayOrderId?.hashCode() ?: 0
        result = 31 * result + (localizedName?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (isVisible?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsstandTab> =
            object : Parcelable.Creator<NewsstandTab> {
                override fun createFromParcel(parcel: Parcel): NewsstandTab {
                    // The first readInt is the presence flag and the second is the value, so the
                    // order of these calls must match the order of the writes.
                    var displayOrderId = if (parcel.readInt() == 0) null else parcel.readInt()

                    // Presence flag first, then the entry count
                    @Suppress("UNCHECKED_CAST")
                    val localizationMap = run {
                        val hasMap = parcel.readInt()
                        if (hasMap == 0) {
                            null
                        } else {
                            // After the flag comes the entry count, then that many key/value
                            // string pairs; for example, a count of 2 reads four strings, and the
                            // LinkedHashMap keeps the entries in the order they were written.
                            val typeListSize = parcel.readInt()
                            val map = LinkedHashMap<String?, String?>(typeListSize)
                            for (i in 0 until typeListSize) {
                                val key = parcel.readString()
                                val value = parcel.readString()
                                map[key] = value
                            }
                            map
                        }
                    } as Map<String, String>?

                    val type =
                        if (parcel.readInt() == 0) null else NewsstandTabType.valueOf(parcel.readString()!!)

                    // A flag of 0 restores null; otherwise a following 0 means false and any other
                    // value means true.
                    val isVisible = if (parcel.readInt() == 0) null else parcel.readInt() != 0

                    return NewsstandTab(
                        displayOrderId,
                        localizationMap,
                        type,
                        isVisible
                    )
                }

                override fun newArray(size: Int): Array<NewsstandTab?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (displayOrderId != null) {
            dest.writeInt(1)
            dest.writeInt(displayOrderId)
        } else {
            dest.writeInt(0)
        }

        if (localizedName != null) {
            dest.writeInt(1)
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
            // Writes the constant's name so that the reader can restore it with valueOf.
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
}
