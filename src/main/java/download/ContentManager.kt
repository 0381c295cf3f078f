package download

import analytics.ArticleAnalytics
import app.contentmanagement.Callback
import app.contentmanagement.DownloadedPublicationsCallback
import app.contentmanagement.PublicationBridge
import app.download.AuthorizedDownload
import app.download.DownloadListenerRegistry
import callbacks.AnalyticsEventCallback
import core.ServiceLocator
import download.model.DeleteAllCallback
import download.model.DeleteOutdatedCallback
import download.model.DeletePublicationCallback
import download.model.PublicationIdentifier

/**
 * The reader's content on this device: its downloaded publications, their deletion, whether one
 * can be opened, and the reader's analytics. The work is done by the reader's JS through the
 * publication bridge, so every call must run on the UI thread.
 */
class ContentManager private constructor() {

    private val bridge = PublicationBridge()
    private var userToken: String? = null

    private val app get() = ServiceLocator.getApplication()

    /** The user's token for the editions downloaded from now on. */
    fun setUserToken(token: String) {
        userToken = token
    }

    fun deleteAll(callback: DeleteAllCallback) = bridge.deleteAllPublications(callback, app)

    fun deleteOutdated(daysCount: Int, callback: DeleteOutdatedCallback) =
        bridge.deleteOutdatedPublications(daysCount, callback, app)

    fun deletePublication(contentPackageId: Int, publicationId: Int, callback: DeletePublicationCallback) =
        bridge.deletePublication(contentPackageId, publicationId, callback, app)

    fun getDownloadedPublications(callback: DownloadedPublicationsCallback) =
        bridge.listDownloadedPublications(callback, app)

    /**
     * Asks whether the publication can be opened. Its download, which follows the opening, is
     * authorised with the user's token.
     */
    fun checkOpenPublicationPreconditions(contentPackageId: Int, publicationId: Int, callback: Callback) {
        DownloadListenerRegistry.getInstance().addListener(
            AuthorizedDownload(
                PublicationIdentifier(contentPackageId, publicationId),
                getAuthToken = { userToken.orEmpty() },
                onDownloadProgress = { _, _ -> },
                onDownloadError = { _, _ -> },
            )
        )
        bridge.openPublication(contentPackageId, publicationId, callback, app)
    }

    fun subscribe(callback: AnalyticsEventCallback) = ArticleAnalytics.getInstance().subscribe(callback)

    companion object {
        private val shared by lazy { ContentManager() }

        fun getInstance(): ContentManager = shared
    }
}
