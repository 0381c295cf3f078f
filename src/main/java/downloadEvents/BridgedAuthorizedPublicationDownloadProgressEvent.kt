/*
 * Serializable event carrying one publication's download progress within a content package.
 */
package downloadEvents

import download.model.DownloadProgress
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name keeps encoded data stable even if this Kotlin class is renamed.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.downloadEvents.BridgedAuthorizedPublicationDownloadProgressEvent")
data class BridgedAuthorizedPublicationDownloadProgressEvent(
    val contentPackageId: Int,
    val publicationId: Int,
    val progress: DownloadProgress,
)
