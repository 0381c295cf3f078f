/*
 * Describes one edition record that kotlinx.serialization decodes from JSON, mapping pretty_name
 * and contentpackage_id onto name and contentPackageId, and that Android can pass between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and EditionCreator
 * reads them back in the same order. Each nullable non-string field is preceded by an int flag
 * saying whether a value follows. Two extra properties look up
 * RemoteConfig.newspaperAdditionalInfo by token when the object is constructed.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.network.RemoteConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Edition(
    val token: String? = null,

    @SerialName("pretty_name")
    val name: String? = null,

    @SerialName("contentpackage_id")
    val contentPackageId: Int? = null,

    val publicationDate: String? = null,
    val publicationDateTimestamp: Long? = null,
    val thumbnailUrl: String? = null,
    val format: String? = null,
    val expirationDate: String? = null,
    val status: String? = null,
    val url: String? = null,
    val publishTime: String? = null,
    val metadata: Metadata? = null,
    val version: Int? = null,
    val publications: List<Publication>? = null
) : Parcelable, java.io.Serializable {

    /**
     * Computed once when the object is built, not on every access, so later changes to
     * RemoteConfig do not show on an existing instance; it is not parcelled, and the lookup runs
     * again when the creator builds the copy.
     */
    val offlineName = RemoteConfig.newspaperAdditionalInfo[this.token]?.offlineName

    /**
     * Same lookup as offlineName, but it keeps the whole entry for this token.
     */
    val newspaperFirebaselInfo = RemoteConfig.newspaperAdditionalInfo[this.token]

    /**
     * Returns 0 because none of the written fields is a file descriptor or another special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)

        dest.writeString(name)

        // Presence flag: 0 means null and nothing follows, 1 means the value follows, so
        // contentPackageId = 42 writes 1 and then 42.
        if (contentPackageId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(contentPackageId)
        }

        dest.writeString(publicationDate)

        if (publicationDateTimestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(publicationDateTimestamp)
        }
        dest.writeString(thumbnailUrl)
        dest.writeString(format)

        dest.writeString(expirationDate)
        dest.writeString(status)
        dest.writeString(url)
        dest.writeString(publishTime)

        if (metadata == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            metadata.writeToParcel(dest, flags)
        }

        if (version == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(version)
        }

        // Writes the flag, then the count, then each Publication's own fields; two publications
        // write 1, 2 and then two records in a row.
        if (publications == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(publications.size)
            for (p in publications) {
                p.writeToParcel(dest, flags)
            }
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Edition> = EditionCreator()
    }

    /**
     * Every read must mirror writeToParcel's order and types exactly, because moving or retyping
     * one field on either side shifts all the fields after it.
     */
    class EditionCreator : Parcelable.Creator<Edition> {
        override fun createFromParcel(parcel: Parcel): Edition {
            val token = parcel.readString()
            val name = parcel.readString()

            var contentPackageId: Int? = null

            // Any non-zero flag counts as present, so the next int is taken as the value.
            if (parcel.readInt() != 0) {
                contentPackageId = parcel.readInt()
            }

            val publicationDate = parcel.readString()

            var publicationDateTimestamp: Long? = null

            if (parcel.readInt() != 0) {
                publicationDateTimestamp = parcel.readLong()
            }

            val thumbnailUrl = parcel.readString()
            val format = parcel.readString()
            val expirationDate = parcel.readString()
            val status = parcel.readString()
            val url = parcel.readString()
            val publishTime = parcel.readString()

            var metadata: Metadata? = null

            if (parcel.readInt() != 0) {
                // Reads through Publication's and Metadata's own CREATORs so their layout
                // stays in step with their writeToParcel.
                metadata = Metadata.CREATOR.createFromParcel(parcel)
            }

            var version: Int? = null

            if (parcel.readInt() != 0) {
                version = parcel.readInt()
            }

            var publications: MutableList<Publication>? = null

            if (parcel.readInt() != 0) {
                // A count of 0 gives an empty list, which stays distinct from the null produced by
                // a 0 flag.
                val itemCount = parcel.readInt()
                publications = mutableListOf()

                for (x in 0 until itemCount) {
                    val publication = Publication.CREATOR.createFromParcel(parcel)
                    publications?.add(publication)
                }

            }

            return Edition(
                token = token,
                name = name,
                contentPackageId = contentPackageId,
                publicationDate = publicationDate,
                publicationDateTimestamp = publicationDateTimestamp,
                thumbnailUrl = thumbnailUrl,
                format = format,
                expirationDate = expirationDate,
                status = status,
                url = url,
                publishTime = publishTime,
                metadata = metadata,
                version = version,
                publications = publications as List<Publication>?
            )
        }

        /**
         * Lets Parcelable arrays of editions be allocated, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<Edition?> {
            return arrayOfNulls<Edition>(size)
        }
    }
}
