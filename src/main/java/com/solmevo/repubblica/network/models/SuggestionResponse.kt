/*
 * Carries an optional list of suggested Bookmark articles for kotlinx serialization and Parcel
 * transfer. writeToParcel writes a presence flag, then the count and each Bookmark in order.
 * SuggestionResponseCreator reads these values back in the same order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SuggestionResponse(
        var articles:List<Bookmark>? = null

) : Parcelable, java.io.Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestionResponse> = SuggestionResponseCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // A null list writes only flag 0, while an empty list writes 1 and then size 0, so the two
        // stay distinct after reading.
        if (articles != null) {
            writeInt(1)
            writeInt(articles!!.size)
            for (item in articles!!) {
                item.writeToParcel(this, flags)
            }
        } else {
            writeInt(0)
        }
    }

    override fun describeContents() = 0

}
internal class SuggestionResponseCreator : Parcelable.Creator<SuggestionResponse> {
    override fun createFromParcel(parcel: Parcel): SuggestionResponse {
        val articles = if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            // The written count sizes the list and drives the loop; for example, a count of 3
            // reads three Bookmark bodies from consecutive parcel positions.
            val list = ArrayList<Bookmark>(size)
            for (i in 0 until size) {
                list.add(Bookmark.CREATOR.createFromParcel(parcel))
            }
            list
        }
        return SuggestionResponse(articles)
    }
    override fun newArray(size: Int): Array<SuggestionResponse?> = arrayOfNulls(size)
}
