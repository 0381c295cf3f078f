/*
 * Bundles a publication's identifier with the suspend callback that supplies its auth token and
 * the callbacks for download progress and errors, so one object carries everything a download
 * needs.
 */
package app.download

import download.model.DeletePublicationResult
import download.model.DownloadProgress
import download.model.PublicationIdentifier

data class AuthorizedDownload(
    val publicationIdentifier: PublicationIdentifier,
    val getAuthToken: suspend (publicationIdentifier: PublicationIdentifier) -> String,
    val onDownloadProgress: (publicationIdentifier: PublicationIdentifier, downloadProgress: DownloadProgress) -> Unit,
    val onDownloadError: (publicationIdentifier: PublicationIdentifier, downloadError: DeletePublicationResult) -> Unit,
)
