package analytics

import android.util.Log
import downloadEvents.BridgedFailedPublicationDownloadEvent
import downloadEvents.BridgedPublicationDownloadProgressEvent
import downloadEvents.BridgedSucceededPublicationDownloadEvent
import download.model.PublicationIdentifier

/**
 * Follows the reader's downloads and openings: the last progress of each publication, and which
 * downloads ended and how.
 */
class DownloadAnalytics private constructor() {

    /** The last progress reported for each publication, from 0 to 1. */
    val progress = mutableMapOf<PublicationIdentifier, Float>()

    /** The publications whose download ended, with whether it succeeded. */
    val finished = mutableMapOf<PublicationIdentifier, Boolean>()

    fun onDownloadProgress(event: BridgedPublicationDownloadProgressEvent) {
        progress[PublicationIdentifier(event.contentPackageId, event.publicationId)] = event.progress
    }

    fun onDownloadSucceeded(event: BridgedSucceededPublicationDownloadEvent) {
        finished[PublicationIdentifier(event.contentPackageId, event.publicationId)] = true
    }

    fun onDownloadFailed(event: BridgedFailedPublicationDownloadEvent) {
        finished[PublicationIdentifier(event.contentPackageId, event.publicationId)] = false
        Log.e(TAG, "Download of ${event.contentPackageId}/${event.publicationId} failed: ${event.error}")
    }

    fun onRenderContentEvent(contentPackageId: Int, publicationId: Int, contentId: String) {
        Log.d(TAG, "Content $contentId shown in $contentPackageId/$publicationId")
    }

    fun reportOpenPublication(publication: PublicationIdentifier?) {
        Log.d(TAG, "Open requested while $publication is open")
    }

    companion object {
        private const val TAG = "DownloadAnalytics"
        private val shared by lazy { DownloadAnalytics() }

        @JvmStatic
        fun getInstance(): DownloadAnalytics = shared
    }
}
