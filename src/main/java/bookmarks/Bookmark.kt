package bookmarks

import kotlinx.serialization.Serializable

/** Identifies one article of a publication in the replica reader. */
@Serializable
data class BookmarkId(
    val contentPackageId: Int,
    val publicationId: Int,
    val articleId: String,
) : java.io.Serializable

/** An article the reader saved, with the page it is on. */
@Serializable
data class Bookmark(
    val id: BookmarkId,
    val pageNumber: Int? = null,
) : java.io.Serializable {
    fun bookmarkId(): BookmarkId = id
}

/** The text of a reader article, as shown in the saved-article view. */
@Serializable
data class ContentDetails(
    private val overTitle: String? = null,
    val title: String? = null,
    private val author: String? = null,
    private val intro: String? = null,
    private val content: String? = null,
    val secondaryTitle: String? = null,
    val tertiaryTitle: String? = null,
    val fallbackTitle: String = "",
    val fallbackValue: String? = null,
) : java.io.Serializable {
    fun overTitle(): String? = overTitle

    fun title(): String? = title

    fun author(): String? = author

    fun intro(): String? = intro

    fun content(): String? = content
}
