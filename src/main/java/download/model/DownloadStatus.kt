/*
 * Download states; used inside a serializable class, this plain enum is encoded by constant name.
 */
package download.model

enum class DownloadStatus {
	PENDING,
	DOWNLOADING,
	READY_TO_OPEN,
	DOWNLOADED
}
