/*
 * Carries a user's newsletter details and a list of newsletters, decoded from JSON and parcelled
 * between Android components. writeToParcel puts a presence flag before each field, and the size
 * before the list items, and CREATOR reads them back in the same order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class NewsletterData(
    val user: UserNewsletter? = null,
    val newsletter: List<Newsletter>? = null
) : Parcelable, java.io.Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (user == null) 0 else 1)
        if (user != null) user.writeToParcel(dest, flags)

        dest.writeInt(if (newsletter == null) 0 else 1)
        if (newsletter != null) {
            // An empty list writes flag 1 and then size 0, so it comes back as an empty list
            // rather than null.
            dest.writeInt(newsletter.size)
            newsletter.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsletterData> = object : Parcelable.Creator<NewsletterData> {
            override fun createFromParcel(parcel: Parcel) = NewsletterData(
                when (parcel.readInt()) {
                    0 -> null
                    else -> UserNewsletter.CREATOR.createFromParcel(parcel)
                },
                when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        val size = parcel.readInt()
                        // The list is sized from the count that was read and then filled by
                        // reading each Newsletter in turn.
                        val list = ArrayList<Newsletter>(size)
                        repeat(size) {
                            list.add(Newsletter.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<NewsletterData?>(size)
        }
    }
}
