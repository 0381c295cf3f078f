package download.model

import java.util.Date

/** The outcome of deleting every downloaded publication. */
interface DeleteAllCallback {
    fun onComplete()

    fun onFailure(error: Throwable)
}

/** The outcome of deleting the publications older than a number of days. */
interface DeleteOutdatedCallback {
    fun onComplete()

    fun onFailure(error: Throwable)
}

/** The outcome of deleting one publication, named by its content package and publication ids. */
interface DeletePublicationCallback {
    fun onComplete(cpId: Int, pubId: Int)

    fun onFailure(cpId: Int, pubId: Int, error: Throwable?)
}

/** A publication stored on this device, with its thumbnail and the token it was downloaded with. */
data class DownloadedPublication(
    val contentPackageId: Int,
    val publicationId: Int,
    val publicationDate: Date,
    val thumbnailPath: String,
    val downloadToken: String,
)

/** Why a download failed, as the reader reports it. */
@kotlinx.serialization.Serializable
data class DeletePublicationResult(
    val errorCode: DownloadErrorCode,
    val message: String? = null,
)
