/*
 * Serializable event marking a publication's download as succeeded, carrying only its content
 * package and publication identifiers.
 */
package downloadEvents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.downloadEvents.BridgedSucceededPublicationDownloadEvent")
data class BridgedSucceededPublicationDownloadEvent(
    val contentPackageId: Int,
    val publicationId: Int
)
