/*
 * Snapshot of a download's progress: the completed fraction, the current status and a concurrency
 * flag, serializable under a pinned name.
 */
package download.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.model.DownloadProgress")
data class DownloadProgress(
	val fractionDownloaded: Double,
	val status: DownloadStatus,
	val hasBeenConcurrent: Boolean
)
