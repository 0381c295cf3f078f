/*
 * Serializable event reporting that one publication's download in a content package failed,
 * carrying the failure as a DeletePublicationResult.
 */
package downloadEvents

import download.model.DeletePublicationResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.downloadEvents.BridgedFailedPublicationDownloadEvent")
data class BridgedFailedPublicationDownloadEvent(
    val contentPackageId: Int,
    val publicationId: Int,
    val error: DeletePublicationResult,
)
