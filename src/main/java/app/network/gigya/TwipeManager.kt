/*
 * Turns the callback-based operations of the ContentManager singleton into suspend functions that
 * return Result. Each function bridges one callback object into a suspendCoroutine continuation.
 * The operations cover deleting all, outdated or chosen publications, listing downloads and
 * checking whether a publication can be opened. createPublicationPager builds OpenRequests that
 * all share one publicationCallback, which reads and writes newsstand bookmarks in UserPreferences
 * and forwards reader events to listener lambdas kept in private fields. Set edition before
 * bookmarks are added, because each new bookmark entry copies its token and publication date.
 */
package app.network.gigya

import android.util.Log
import analytics.events.AnalyticsEvent
import bookmarks.Bookmark
import bookmarks.BookmarkId
import bookmarks.ContentDetails
import request.OpenRequest
import bookmarks.DownloadError
import bookmarks.DownloadErrorType
import callbacks.AnalyticsEventCallback
import download.model.DeleteAllCallback
import download.model.DeleteOutdatedCallback
import download.model.DeletePublicationCallback
import com.facebook.react.bridge.UiThreadUtil
import com.solmevo.repubblica.network.models.Edition
import com.solmevo.repubblica.network.models.NewspaperBookmark
import app.network.RemoteConfig
import app.contentmanagement.Callback
import app.contentmanagement.DownloadedPublicationsCallback
import download.ContentManager
import app.consent2.UserPreferences
import download.model.DownloadedPublication
import download.model.PublicationIdentifier
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TwipeManager  {

    var edition: Edition? = null
        set(edition) {
            field = edition
            if (edition != null) {
                field?.token?.let { ContentManager.getInstance().setUserToken(it) }
            }
        }
    /**
     * Each listener stays null until its setter runs, and it is invoked with a safe call, so
     * events arriving before that are dropped.
     */
    private var articleListener: ((ContentDetails) -> Unit)? = null
    private var shareUrlListener: ((String) -> Unit)? = null
    private var errorListener: ((DownloadError) -> Unit)? = null
    private var bookmarkListener: ((Bookmark) -> Unit)? = null
    private var contentIdListener: ((BookmarkId) -> Unit)? = null
    private var eventListener: ((AnalyticsEvent) -> Unit)? = null

    /**
     * The continuation may be resumed only once, so ContentManager must call exactly one of
     * onComplete or onFailure, exactly once; a second resume throws IllegalStateException.
     */
    suspend fun deleteAllPublications(): Result<Unit> = suspendCoroutine { continuation ->
        ContentManager.getInstance().deleteAll(ResumeCompletionCallback(continuation))
    }

    class ResumeCompletionCallback(
        private val continuation: Continuation<Result<Unit>>
    ) : DeleteAllCallback {
        override fun onComplete() {
            continuation.resume(Result.success(Unit))
        }

        override fun onFailure(error: Throwable) {
            continuation.resume(Result.failure(error))
        }

    }

    /**
     * The default is read from UserPreferences on each call, so a changed preference applies to
     * the next call.
     */
    suspend fun deleteOutdatedPublications(daysCount: Int = UserPreferences.getAutoDeleteDaysCount()): Result<Unit> = suspendCoroutine { continuation ->
        ContentManager.getInstance().deleteOutdated(daysCount, DeleteCompletionCallback(continuation))
    }

    class DeleteCompletionCallback(
        private val continuation: Continuation<Result<Unit>>
    ) : DeleteOutdatedCallback {
        override fun onComplete() {
            continuation.resume(Result.success(Unit))
        }

        override fun onFailure(error: Throwable) {
            continuation.resume(Result.failure(error))
        }
    }

    suspend fun deleteStoredPublication(publications: List<Pair<Int?, Int?>>): Result<Unit> = suspendCoroutine { continuation ->
        // Only entries with both ids get a callback, so the last of them resumes; with none there
        // is nothing to wait for.
        val deletable = publications.filter { it.first != null && it.second != null }
        // After this resume, forEachIndexed runs over an empty list, so no second resume can
        // happen.
        if (deletable.isEmpty()) continuation.resume(Result.success(Unit))
        deletable.forEachIndexed { i, pair ->
            val contentPackageId = pair.first
            val publicationId = pair.second
            // This check repeats the filter because Pair properties are not smart-cast by a
            // filter, and deletePublication needs non-null Ints.
            if (contentPackageId != null && publicationId != null) {
                ContentManager.getInstance().deletePublication(contentPackageId, publicationId, PublicationDeleteCallback(i, deletable, continuation))
            }
        }
    }

    /**
     * i is the entry's position in the filtered list that publications holds. For input
     * [(1,2),(null,3),(4,5)], the filtered list is [(1,2),(4,5)], so indices 0 and 1 are created
     * and only the callback with i 1 resumes. The result therefore reflects only the last entry's
     * outcome.
     */
    class PublicationDeleteCallback(
        private val i: Int,
        private val publications: List<Pair<Int?, Int?>>,
        private val continuation: Continuation<Result<Unit>>
    ) : DeletePublicationCallback {
        override fun onComplete(cpId: Int, pubId: Int) {
            if (i == publications.size - 1) { // Controlla se è l'ultimo elemento
                continuation.resume(Result.success(Unit))
            }
        }

        override fun onFailure(cpId: Int, pubId: Int, error: Throwable?) {
            if (i == publications.size - 1) {
                // A null error is replaced by a Throwable naming both ids, for example "Failed to
                // delete publication 4/5".
                continuation.resume(Result.failure(error ?: Throwable("Failed to delete publication $cpId/$pubId")))
            }
        }
    }

    suspend fun getDownloadedPublications(): Result<List<DownloadedPublication>> = suspendCoroutine { continuation ->
        ContentManager.getInstance().getDownloadedPublications(PublicationsCallback(continuation))
    }

    /**
     * The callback has no failure method, so getDownloadedPublications always produces a success.
     */
    class PublicationsCallback(private val continuation: Continuation<Result<List<DownloadedPublication>>>) : DownloadedPublicationsCallback {
        override fun onPublicationsReceived(publications: List<DownloadedPublication>) {
            continuation.resume(Result.success(publications))
        }
    }

    suspend fun getDownloadedPublicationsCount(): Result<Int> {
        return try{
            val downloadedPublications = getDownloadedPublications()
            // getOrThrow rethrows a failure so that the catch below wraps it again. The catch also
            // covers anything thrown while suspending. With three downloads, this returns
            // success(3).
            val result = downloadedPublications.getOrThrow()
            Result.success(result.size)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Every request shares the same publicationCallback, so all open pagers report to the
     * listeners and preferences of this one manager.
     */
    fun createPublicationPager(contentPackageId: Int, publicationId: Int): OpenRequest = OpenRequest(PublicationIdentifier(contentPackageId, publicationId), publicationCallback)

    private val publicationCallback: PublicationCallbacks = object : PublicationCallbacks {

        override val bookmarks: List<Bookmark?>?
            get() {
                // The bookmarks are read from preferences on each access. Entries without a
                // Bookmark are dropped, and a null stored list becomes an empty list.
                val bookmarks = UserPreferences.getNewsstandBookmarks()
                val result = bookmarks?.mapNotNull { bookmark -> bookmark.bookmark }
                return result ?: listOf()
            }

        override fun onOpenPublicationError(publicationIdentifier: PublicationIdentifier, error: DownloadError) {
            // Only DOWNLOAD_ERROR reaches errorListener, posted to the UI thread. Every error type
            // is logged.
            if (error.type == DownloadErrorType.DOWNLOAD_ERROR) {
                UiThreadUtil.runOnUiThread { errorListener?.invoke(error) }
            }
            Log.e("TwipeManager", "onOpenPublicationError: " + error.type.name + " " + error.message)
        }

        override fun onBookmarkRemoved(contentIdentifier: BookmarkId) {
            contentIdListener?.invoke(contentIdentifier)
            // Every stored entry whose bookmarkId equals the removed id is dropped, and the list
            // is written back. contentIdListener is called on the calling thread, not posted to
            // the UI thread.
            val bookmarks = UserPreferences.getNewsstandBookmarks()?.toMutableList()
            bookmarks?.removeIf { newspaperBookmark -> newspaperBookmark.bookmark?.bookmarkId() == contentIdentifier }
            UserPreferences.setNewsstandBookmarks(bookmarks)
        }

        override fun onShareUrl(shareUrl: String) {
            // The remote flag is checked on each share, so turning it off stops later shares
            // without resubscribing.
            if (RemoteConfig.isTwipeSocialSharingEnabled) {
                shareUrlListener?.invoke(shareUrl)
            }
        }

        override fun onContentOpened(contentIdentifier: BookmarkId, contentDetails: ContentDetails, deepLink: String?) {
            // Posted to the UI thread, like the error path, so the listener can touch views.
            UiThreadUtil.runOnUiThread { articleListener?.invoke(contentDetails) }
        }

        override fun onBookmarkAdded(bookmark: Bookmark, articleContent: ContentDetails) {
            bookmarkListener?.invoke(bookmark)
            // The new entry is appended to the stored list with the current edition's token and
            // publication date and a millisecond timestamp.
            val bookmarks = UserPreferences.getNewsstandBookmarks()
            UserPreferences.setNewsstandBookmarks(
                bookmarks?.plus(
                    listOf(
                        NewspaperBookmark(
                            articleContent,
                            edition?.token,
                            System.currentTimeMillis(),
                            edition?.publicationDate,
                            bookmark
                        )
                    )
                )
            )
        }

    }

    /**
     * On success the same two ids are handed back, so the caller can pass them straight to
     * createPublicationPager.
     */
    suspend fun preconditionToOpenPub(contentPackageId: Int, publicationId: Int): Result<Pair<Int, Int>> = suspendCoroutine { continuation ->
        ContentManager.getInstance().checkOpenPublicationPreconditions(contentPackageId, publicationId, PreconditionCallback(continuation, contentPackageId, publicationId))
    }

    class PreconditionCallback(private val continuation: Continuation<Result<Pair<Int, Int>>>,
                               private val contentPackageId: Int,
                               private val publicationId: Int
    ) : Callback {
        override fun onComplete() {
            continuation.resume(Result.success(Pair(contentPackageId, publicationId)))
        }

        /**
         * The precondition message is logged and becomes the message of the failure's Throwable.
         */
        override fun onFailure(error: String) {
            Log.e("TwipeManager", "onReceivedOpenPublicationPreconditionsNotMet: " + error)
            continuation.resume(Result.failure(Throwable(error)))
        }

    }

    fun subscribeToEvents(listener: (AnalyticsEvent) -> Unit) {
        // One callback is registered, on the first call; each call makes its listener the one it
        // delivers to, as with the other listeners, so a closed screen no longer gets events.
        if (eventListener == null) ContentManager.getInstance().subscribe(EventCallback { eventListener?.invoke(it) })
        eventListener = listener
    }

    /**
     * Adapts a Kotlin lambda to the AnalyticsEventCallback interface that ContentManager.subscribe
     * expects.
     */
    class EventCallback(
        private val listener: (AnalyticsEvent) -> Unit
    ) : AnalyticsEventCallback {
        override fun onEvent(event: AnalyticsEvent) {
            listener(event)
        }
    }

    /**
     * Each setter replaces any earlier listener, so only one listener of each kind is active at a
     * time.
     */
    fun setBookmarkListener(listener: (Bookmark) -> Unit) {
        bookmarkListener = listener
    }

    fun setArticleListener(listener: (ContentDetails) -> Unit) {
        articleListener = listener
    }

    fun setErrorListener(listener: (DownloadError) -> Unit) {
        errorListener = listener
    }

    fun setShareUrlListener(listener: (String) -> Unit) {
        shareUrlListener = listener
    }

}
