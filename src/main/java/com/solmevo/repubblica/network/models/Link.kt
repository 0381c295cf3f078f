/*
 * Models a link as three optional strings that can travel through parcels, Java serialization and
 * kotlinx serialization. CREATOR rebuilds it by reading the strings back in the exact order
 * writeToParcel wrote them.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.serialization.Serializable as Serializable2

@Serializable2
data class Link(
    var href: String? = null,
    val rel: String? = null,
    val term: String? = null
) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Link> = object : Parcelable.Creator<Link> {
            override fun createFromParcel(parcel: Parcel): Link {
                return Link(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Link?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The order here must match createFromParcel (href, rel, term), since swapping lines on one
     * side would silently exchange field values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(href)
        out.writeString(rel)
        out.writeString(term)
    }

    override fun describeContents(): Int {
        return 0
    }
}
