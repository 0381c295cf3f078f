/*
 * Parcels by hand: a 0/1 presence int, then the six level strings in order, so the reader must
 * consume them in exactly that sequence.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** Where a podcast sits in the site's tree, six levels deep; a second level of "serie" marks a series. */
@Serializable
data class ArticleTreeItem(
    val tree: Tree? = null
) : Parcelable, java.io.Serializable {

    /**
     * Tree is only java.io.Serializable, not Parcelable, so its fields are flattened into the
     * outer parcel.
     */
    @Serializable
    data class Tree(
        val videoLevel1: String? = null,
        val videoLevel2: String? = null,
        val videoLevel3: String? = null,
        val videoLevel4: String? = null,
        val videoLevel5: String? = null,
        val videoLevel6: String? = null,
    ) : java.io.Serializable

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag keeps a null tree apart from a tree whose six levels are all null: a null tree
        // writes 0 alone, while a tree writes 1 plus six strings.
        dest.writeInt(if (tree == null) 0 else 1)
        tree?.let {
            listOf(it.videoLevel1, it.videoLevel2, it.videoLevel3, it.videoLevel4, it.videoLevel5, it.videoLevel6)
                .forEach(dest::writeString)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArticleTreeItem> {
            override fun createFromParcel(parcel: Parcel) =
                ArticleTreeItem(
                    if (parcel.readInt() == 0) null
                    else Tree(parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString())
                )

            override fun newArray(size: Int) = arrayOfNulls<ArticleTreeItem>(size)
        }
    }
}
