/*
 * Keeps one AuthorizedDownload per publication and routes token requests, progress and error
 * events to it by content package and publication ids. Callers must register with addListener
 * before events arrive. Each call method looks up the entry, invokes the matching callback, and
 * logs and returns when none is found. An entry stays until a DOWNLOADED progress event, or any
 * error other than DOWNLOAD_ALREADY_EXISTS, removes it; getInstance hands out one shared registry.
 */
package app.download

import android.util.Log
import download.model.DeletePublicationResult
import download.model.DownloadErrorCode
import download.model.DownloadProgress
import download.model.DownloadStatus

class DownloadListenerRegistry {

    /**
     * Keyed by the makeKey string, so ids passed separately to the call methods find entries that
     * were registered from a PublicationIdentifier.
     */
    private val listeners: MutableMap<String, AuthorizedDownload> = mutableMapOf()

    private fun findListener(
        contentPackageId: Int,
        publicationId: Int
    ): AuthorizedDownload? {
        val key = makeKey(contentPackageId, publicationId)
        return listeners[key]
    }

    private fun makeKey(
        contentPackageId: Int,
        publicationId: Int
    ): String {
        // Joins the two ids with a dash: contentPackageId 12 and publicationId 7 give "12-7".
        return "$contentPackageId-$publicationId"
    }

    /** Registers [listener] for its publication, replacing any earlier one. */
    fun addListener(listener: AuthorizedDownload) {
        val key = makeKey(
            listener.publicationIdentifier.contentPackageId,
            listener.publicationIdentifier.publicationId
        )
        listeners[key] = listener
    }

    private fun removeListener(listener: AuthorizedDownload) {
        val key = makeKey(
            listener.publicationIdentifier.contentPackageId,
            listener.publicationIdentifier.publicationId
        )
        Log.d("DEBUG_LOG", "WRAPPER | removing listener for key=$key")
        listeners.remove(key)
    }

    companion object {
        @Volatile
        private var instance: DownloadListenerRegistry? = null

        fun getInstance() = instance ?: synchronized(this) {
            instance ?: DownloadListenerRegistry().also { instance = it }
        }
    }

    suspend fun callGetAuthToken(
        contentPackageId: Int,
        publicationId: Int
    ): String? {
        val listener = findListener(contentPackageId, publicationId)
        if (listener == null) {
            Log.d(
                "DEBUG_LOG",
                "WRAPPER | callGetAuthToken | No download listener found for contentPackageId=$contentPackageId publicationId=$publicationId"
            )
            // Null tells the caller that no token is available because nothing is registered for
            // these ids.
            return null
        }
        return listener.getAuthToken.invoke(listener.publicationIdentifier)
    }


    fun callOnDownloadError(
        contentPackageId: Int,
        publicationId: Int,
        error: DeletePublicationResult,
    ) {
        val listener = findListener(contentPackageId, publicationId)
        if (listener == null) {
            Log.d(
                "DEBUG_LOG",
                "WRAPPER | callOnDownloadError | No download listener found for contentPackageId=$contentPackageId publicationId=$publicationId"
            )
            return
        }
        // The callback runs before any removal, so the listener also hears the error that ends its
        // registration.
        listener.onDownloadError.invoke(listener.publicationIdentifier, error)
        if (error.errorCode == DownloadErrorCode.DOWNLOAD_ALREADY_EXISTS) {
            Log.d(
                "DEBUG_LOG",
                "WRAPPER | download for cpId=$contentPackageId pubId=$publicationId already exists"
            )
            // An already existing download keeps its listener, so later progress for it still
            // reaches the callbacks.
            return
        }
        Log.d(
            "DEBUG_LOG",
            "WRAPPER | download error, removing listener for cpId=${listener.publicationIdentifier.contentPackageId} pubId=${listener.publicationIdentifier.publicationId}"
        )
        removeListener(listener)
    }


    fun callOnDownloadProgress(
        contentPackageId: Int,
        publicationId: Int,
        progress: DownloadProgress
    ) {
        val listener = findListener(contentPackageId, publicationId)
        if (listener == null) {
            Log.d(
                "DEBUG_LOG",
                "WRAPPER | callOnDownloadProgress | No download listener found for contentPackageId=$contentPackageId publicationId=$publicationId"
            )
            return
        }
        listener.onDownloadProgress.invoke(listener.publicationIdentifier, progress)
        // Only DOWNLOADED ends the registration; any other status keeps the listener for further
        // updates.
        if (progress.status == DownloadStatus.DOWNLOADED) {
            Log.d(
                "DEBUG_LOG",
                "WRAPPER | progress status = DOWNLOADED, removing listener for cpId=${listener.publicationIdentifier.contentPackageId} pubId=${listener.publicationIdentifier.publicationId}"
            )
            removeListener(listener)
        }
    }
}
