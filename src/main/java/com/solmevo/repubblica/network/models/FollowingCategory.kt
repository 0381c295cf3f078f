/*
 * Carries a category of followable tags, with titles and descriptions keyed by string, and moves
 * it between components as a Parcel through a hand-written writer and CREATOR pair. writeToParcel
 * emits the id, then the title map, the description map and the tag list; createFromParcel reads
 * the same values back in exactly that order. Each tag in the list writes and reads its own fields
 * through FollowingCategoryTag, in line with the category's stream. The two methods share only
 * this field order, so changing one without the other shifts every later read.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Data class representing a following category with various attributes.
 *
 * @property id Optional identifier of the category.
 * @property title Optional map of titles.
 * @property description Optional map of descriptions.
 * @property items Optional list of FollowingCategoryTag items associated with the category.
 *
 * @see Parcelable
 * @see Serializable
 */
@kotlinx.serialization.Serializable
data class FollowingCategory(
    private val id: String? = null,
    val title: Map<String?, String?>? = null,
    val description: Map<String?, String?>? = null,
    val items: List<FollowingCategoryTag>? = null
) : Parcelable,
    Serializable {

    // Only the id takes part in the hash; equals still compares every property.
    override fun hashCode(): Int = id?.hashCode() ?: 0

    /**
     * Describes the contents of this FollowingCategory.
     *
     * @return An integer indicating the contents.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the contents of this FollowingCategory instance to a Parcel.
     * Each nullable map or list is preceded by a 0/1 presence flag and its size.
     *
     * @param parcel The Parcel to write the FollowingCategory instance to.
     * @param flags Additional flags about how the object should be written, or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The id goes first with no presence flag, since writeString accepts null and
            // readString returns it.
            writeString(id)
            // A 0 marks a null map, while an empty map writes 1 then size 0, so null and empty
            // survive the round trip as different values.
            if (title == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(title.size)
                // Each entry takes two strings, key then value; for example, a title of "it" to
                // "Sport" writes 1, 1, "it", "Sport".
                for ((key, value) in title) {
                    writeString(key)
                    writeString(value)
                }
            }
            if (description == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(description.size)
                for ((key, value) in description) {
                    writeString(key)
                    writeString(value)
                }
            }
            if (items == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(items.size)
                // Tags are written without their own presence flag, so the stream relies on the
                // list holding no null elements.
                for (item in items) {
                    item.writeToParcel(this, flags)
                }
            }
        }
    }

    companion object {
        /**
         * CREATOR for generating instances of FollowingCategory from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FollowingCategory> = object : Parcelable.Creator<FollowingCategory> {
            override fun createFromParcel(source: Parcel): FollowingCategory {
                // Reads must follow the write order exactly; reading a field out of turn would
                // turn an int flag or size into string data.
                val id = source.readString()
                val title = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    // LinkedHashMap keeps entries in the order they were written, so the rebuilt
                    // map iterates like the parcelled one.
                    val map = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        val key = source.readString()
                        // The key is read before the value because the writer emitted them in that
                        // order within each entry.
                        map[key] = source.readString()
                    }
                    map
                }
                val description = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    val map = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        val key = source.readString()
                        map[key] = source.readString()
                    }
                    map
                }
                val items = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    val list = ArrayList<FollowingCategoryTag>(size)
                    repeat(size) {
                        // The tag CREATOR consumes exactly the fields one tag wrote, leaving the
                        // stream positioned at the next tag.
                        list.add(FollowingCategoryTag.CREATOR.createFromParcel(source))
                    }
                    list
                }
                return FollowingCategory(id, title, description, items)
            }

            override fun newArray(size: Int): Array<FollowingCategory?> {
                // Slots start as null and are filled by the Parcelable framework.
                return arrayOfNulls(size)
            }
        }
    }
}
