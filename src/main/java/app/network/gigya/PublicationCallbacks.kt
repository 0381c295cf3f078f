package app.network.gigya

import bookmarks.Bookmark
import bookmarks.BookmarkId
import bookmarks.ContentDetails
import bookmarks.DownloadError
import download.model.PublicationIdentifier

/** What the open publication tells the app: its saved articles, opening errors, shares, bookmarks. */
interface PublicationCallbacks {
    /** The articles saved so far, which the reader marks as bookmarked. */
    val bookmarks: List<Bookmark?>?

    fun onOpenPublicationError(publicationIdentifier: PublicationIdentifier, error: DownloadError)

    fun onBookmarkRemoved(contentIdentifier: BookmarkId)

    fun onShareUrl(shareUrl: String)

    fun onContentOpened(contentIdentifier: BookmarkId, contentDetails: ContentDetails, deepLink: String?)

    fun onBookmarkAdded(bookmark: Bookmark, articleContent: ContentDetails)
}
