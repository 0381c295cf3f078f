/*
 * Serializable event carrying one publication's download progress as a plain Float instead of a
 * DownloadProgress model.
 */
package downloadEvents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.downloadEvents.BridgedPublicationDownloadProgressEvent")
data class BridgedPublicationDownloadProgressEvent(
    val contentPackageId: Int,
    val publicationId: Int,
    val progress: Float,
)
