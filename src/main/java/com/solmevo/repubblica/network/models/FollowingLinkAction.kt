/*
 * Holds one link action with its per-key labels and an optional display order, and moves it
 * between Android components as a Parcel as well as through kotlinx serialization. writeToParcel
 * and CREATOR.createFromParcel form a pair. The writer emits id, link, the two label maps and
 * displayOrderId in a fixed order, and each nullable map or number is preceded by a 1/0 presence
 * flag. The reader consumes the same sequence, so a change to one side must be mirrored on the
 * other, or later fields are read from the wrong positions.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.LinkedHashMap

@kotlinx.serialization.Serializable
data class FollowingLinkAction(
    private val id: String? = null,
    val link: String? = null,
    val localizedLabel: Map<String, String>? = null,
    private val localizedClickableLabel: Map<String, String>? = null,
    val displayOrderId: Int? = null
) : Parcelable, Serializable {

    /**
     * Compares all five properties, and two maps count as equal when they hold the same entries,
     * whatever their iteration order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowingLinkAction) return false
        if (id != other.id) return false
        if (link != other.link) return false
        if (localizedLabel != other.localizedLabel) return false
        if (localizedClickableLabel != other.localizedClickableLabel) return false
        if (displayOrderId != other.displayOrderId) return false
        return true
    }

    /**
     * Hashes only id, which stays consistent with equals because equal objects share the same id.
     * A null id hashes to 0 through Kotlin's nullable hashCode, so every action without an id
     * lands in the same bucket.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FollowingLinkAction> {

            // keys and values are read as written, nulls included
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): FollowingLinkAction {
                val id = parcel.readString()
                val link = parcel.readString()
                // a 0 flag marks a null map, otherwise the size and the entries follow
                val labels = if (parcel.readInt() != 0) {
                    val labelsSize = parcel.readInt()
                    // Presized to the written count, and LinkedHashMap keeps the entries in the
                    // order they were written.
                    val mutableMap = LinkedHashMap<String?, String?>(labelsSize)
                    var i = 0
                    while (i < labelsSize) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        mutableMap[key] = value
                        ++i
                    }
                    mutableMap
                } else {
                    null
                }
                val clickableLabels = if (parcel.readInt() != 0) {
                    val clickableLabelsSize = parcel.readInt()
                    val mutableMap = LinkedHashMap<String?, String?>(clickableLabelsSize)
                    var i = 0
                    while (i < clickableLabelsSize) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        mutableMap[key] = value
                        ++i
                    }
                    mutableMap
                } else {
                    null
                }
                // Uses the same flag-then-value layout as the maps: a lone 0 means no order id,
                // while 1 followed by 5 restores 5.
                val displayOrderId = if (parcel.readInt()!=0) {
                    parcel.readInt()
                } else {
                    null
                }

                // The casts only retype the maps, and because generic types are erased, no entry
                // is checked here.
                return FollowingLinkAction(
                    id,
                    link,
                    labels as Map<String, String>?,
                    clickableLabels as Map<String, String>?,
                    displayOrderId
                )
            }

            override fun newArray(size: Int): Array<FollowingLinkAction?> = arrayOfNulls(size)
        }
    }

    /**
     * Emits the fields in exactly the order createFromParcel reads them. For labels {a=x, b=y} it
     * writes 1, 2, then a, x, b, y, while a null map writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(link)
        localizedLabel?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { (key, value) ->
                dest.writeString(key)
                dest.writeString(value)
            }
        } ?: dest.writeInt(0)
        localizedClickableLabel?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { (key, value) ->
                dest.writeString(key)
                dest.writeString(value)
            }
        } ?: dest.writeInt(0)
        displayOrderId?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

    }
}
