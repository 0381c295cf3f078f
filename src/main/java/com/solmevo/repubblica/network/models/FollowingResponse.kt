/*
 * Carries one page of followed items (page number, size, total count and the list) for
 * kotlinx.serialization, where totalCount maps to total_count, and for Java serialization or a
 * Parcel. The Parcel layout is three flagged ints, then a flag for the list followed by its
 * element count and each Following written by that type's own writeToParcel. CREATOR reads the
 * same sequence back, so the two methods must change together.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FollowingResponse(
    val page: Int? = null,
    val size: Int? = null,
    @SerialName("total_count")
    val totalCount: Int? = null,
    var followedInfo: List<Following>? = null
) : Parcelable, java.io.Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
        if (page == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(page)
        }
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(size)
        }
        if (totalCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalCount)
        }
        // Copying the mutable property to a local lets the compiler smart-cast it to non-null for
        // the writes below.
        val info = followedInfo
        if (info == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(info.size)
        info.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FollowingResponse> {
            override fun createFromParcel(parcel: Parcel): FollowingResponse {
                val page = if (parcel.readInt() == 0) null else parcel.readInt()
                val size = if (parcel.readInt() == 0) null else parcel.readInt()
                val totalCount = if (parcel.readInt() == 0) null else parcel.readInt()
                val followedInfo = if (parcel.readInt() == 0) {
                    null
                } else {
                    // This is the info.size written before the elements. An empty list gives 0 and
                    // comes back as an empty, non-null ArrayList, while a count of 3 reads three
                    // Following entries back to back.
                    val count = parcel.readInt()
                    ArrayList<Following>(count).apply {
                        repeat(count) {
                            add(Following.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                return FollowingResponse(page, size, totalCount, followedInfo)
            }

            override fun newArray(size: Int): Array<FollowingResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
