/*
 * Holds one followable tag, with label and sub-label maps keyed by language code, and turns it
 * into a Following for the device language. writeToParcel writes the label map, the sub-label map
 * and then the tag string. The CREATOR reads them back in that same order, and FollowingCategory
 * calls it inline for each item in its own stream. toTagData is the only member that reads the
 * private maps apart from equality and parcelling.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Locale

/**
 * Data class representing a following category tag with various attributes.
 *
 * @property label Optional map of labels keyed by language code.
 * @property subLabel Optional map of sub-labels keyed by language code.
 * @property tag Optional tag string.
 *
 * @see Parcelable
 * @see Serializable
 */
@kotlinx.serialization.Serializable
data class FollowingCategoryTag(
    private val label: Map<String?, String?>? = null,
    private val subLabel: Map<String?, String?>? = null,
    val tag: String? = null
) : Parcelable, Serializable {

    // Only the tag takes part in the hash; equals still compares every property.
    override fun hashCode(): Int = tag?.hashCode() ?: 0

    /**
     * Converts this FollowingCategoryTag to a Following instance,
     * picking label and sub-label for the device language.
     *
     * @return A Following instance representing this FollowingCategoryTag.
     */
    fun toTagData(): Following {
        // The lookup uses only the default Locale's language code, so on an Italian device
        // label["it"] becomes label and subLabel["it"] becomes subLabel. A missing language or
        // a null map gives null, and the tag is always a OneSignal tag.
        return Following(
            label = this.label?.get(Locale.getDefault().language),
            value = this.tag,
            isOnesignal = true,
            subLabel = this.subLabel?.get(Locale.getDefault().language)
        )
    }

    /**
     * Describes the contents of the FollowingCategoryTag.
     *
     * @return The contents description flags.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the contents of the FollowingCategoryTag to a Parcel.
     * Each nullable map is preceded by a 0/1 presence flag and its size.
     *
     * @param parcel The Parcel to write the contents to.
     * @param flags The flags indicating how the Parcelable should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Flag 0 means a null map, and flag 1 is followed by the size and that many key/value
            // string pairs, so an empty map writes 1, 0.
            if (label == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(label.size)
                for ((key, value) in label) {
                    writeString(key)
                    writeString(value)
                }
            }
            if (subLabel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(subLabel.size)
                for ((key, value) in subLabel) {
                    writeString(key)
                    writeString(value)
                }
            }
            // The tag is written last with no flag, after both maps, so the reader must read it
            // only once both maps have been consumed.
            writeString(tag)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FollowingCategoryTag> =
            object : Parcelable.Creator<FollowingCategoryTag> {
                override fun createFromParcel(parcel: Parcel): FollowingCategoryTag {
                    // The reads mirror writeToParcel, and a mismatch would also corrupt the
                    // enclosing FollowingCategory stream that embeds this tag.
                    val label = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // The size comes from the writer, so the map is presized, and
                        // LinkedHashMap keeps the written entry order.
                        val map = LinkedHashMap<String?, String?>(size)
                        repeat(size) {
                            val key = parcel.readString()
                            // Keys and values may come back as null, matching the nullable map
                            // types.
                            map[key] = parcel.readString()
                        }
                        map
                    }
                    val subLabel = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val map = LinkedHashMap<String?, String?>(size)
                        repeat(size) {
                            val key = parcel.readString()
                            map[key] = parcel.readString()
                        }
                        map
                    }
                    // readString returns null when a null tag was written.
                    val tag = parcel.readString()
                    return FollowingCategoryTag(label, subLabel, tag)
                }

                override fun newArray(size: Int): Array<FollowingCategoryTag?> {
                    // The returned array starts with every slot set to null.
                    return arrayOfNulls(size)
                }
            }
    }
}
