/*
 * Holds one saved newspaper item as an immutable record that both kotlinx.serialization and Java
 * serialization can carry, with every field defaulting to null. Equality compares all five fields,
 * while the hash uses only the bookmark's id, so records that share an id land in the same hash
 * bucket yet stay distinct unless every field matches.
 */
package com.solmevo.repubblica.network.models

import androidx.annotation.Keep
import bookmarks.Bookmark
import bookmarks.ContentDetails
import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

@KSerializable
@Keep
data class NewspaperBookmark(
    val contentDetails: ContentDetails? = null,
    val editionToken: String? = null,
    val saveDate: Long? = null,
    val publicationDate: String? = null,
    val bookmark: Bookmark? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewspaperBookmark) return false

        if (contentDetails != other.contentDetails) return false
        if (editionToken != other.editionToken) return false
        if (saveDate != other.saveDate) return false
        if (publicationDate != other.publicationDate) return false
        if (bookmark != other.bookmark) return false
        return true
    }

    // Only the bookmark's id takes part in the hash
    override fun hashCode(): Int {
        // A null bookmark falls back to 0, so every record without a bookmark gets the same hash.
        return (bookmark?.bookmarkId() ?: 0).hashCode()
    }
}
