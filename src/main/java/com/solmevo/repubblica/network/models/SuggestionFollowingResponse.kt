/*
 * Carries one page of followed Bookmark items with an optional page, size and total count, read
 * through kotlinx serialization (total count from total_count) and passable as a Parcel.
 * writeToParcel writes each nullable number as a 1/0 flag plus its value. It then writes the list
 * as a flag, its length and each Bookmark's own parcel form. createFromParcel reads the same
 * sequence and builds the Bookmarks through Bookmark.CREATOR, so both sides must keep the same
 * order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import java.io.Serializable
import java.util.ArrayList

@kotlinx.serialization.Serializable
data class SuggestionFollowingResponse(
    private val page: Int? = null,
    private val size: Int? = null,
    @SerialName("total_count")
    private val totalCount: Int? = null,
    var followedContent: List<Bookmark>? = null
) : Parcelable, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestionFollowingResponse) return false
        if (page != other.page) return false
        if (size != other.size) return false
        if (totalCount != other.totalCount) return false
        if (followedContent != other.followedContent) return false
        return true
    }

    /**
     * Each null field contributes 0. For page 1, size 20 and the rest null, the steps give 1, then
     * 31*1+20=51, then 31*51=1581, then 31*1581=49011, and larger values wrap around Int.
     */
    override fun hashCode(): Int {
        var result = page.hashCode()
        result = 31 * result + (size ?: 0)
        result = 31 * result + (totalCount ?: 0)
        result = 31 * result + followedContent.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR =  object : Parcelable.Creator<SuggestionFollowingResponse> {

            override fun createFromParcel(parcel: Parcel): SuggestionFollowingResponse {
                val page = if (parcel.readInt()!=0) parcel.readInt() else null
                val size = if (parcel.readInt()!=0) parcel.readInt() else null
                val totalCount = if (parcel.readInt()!=0) parcel.readInt() else null
                // a 0 flag marks a null list, otherwise the size and the items follow
                val followedContent = if (parcel.readInt() != 0) {
                    val followedContentSize = parcel.readInt()
                    // Relies on Bookmark.CREATOR reading exactly what Bookmark.writeToParcel
                    // wrote, otherwise every later item starts at the wrong position.
                    ArrayList<Bookmark>(followedContentSize).apply {
                        var i = 0
                        while (i < followedContentSize) {
                            add(Bookmark.CREATOR.createFromParcel(parcel))
                            ++i
                        }
                    }
                } else {
                    null
                }

                return SuggestionFollowingResponse(
                    page,
                    size,
                    totalCount,
                    followedContent
                )
            }

            override fun newArray(size: Int): Array<SuggestionFollowingResponse?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (page!=null){
            dest.writeInt(1)
            dest.writeInt(page)
        } else dest.writeInt(0)
        if (size!=null) {
            dest.writeInt(1)
            dest.writeInt(size)
        }
        else dest.writeInt(0)
        if (totalCount!=null){
            dest.writeInt(1)
            dest.writeInt(totalCount)
        }
        else dest.writeInt(0)
        // followedContent is a var property, so Kotlin does not smart-cast it after the null
        // check, and the !! calls restate that it is non-null.
        if (followedContent!=null) {
            dest.writeInt(1)
            dest.writeInt(followedContent!!.size)
            followedContent!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        else dest.writeInt(0)
    }
}
