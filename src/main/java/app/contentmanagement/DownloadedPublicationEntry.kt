package app.contentmanagement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import util.PublicationDateParser
import download.model.DownloadedPublication
import java.util.Date

/**
 * Entry representing a downloaded publication.
 * Used for listing downloaded publications with their metadata.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.contentManagement.DownloadedPublicationEntry")
data class DownloadedPublicationEntry internal constructor(
    val contentPackageId: Int,
    val publicationId: Int,
    val publicationISODateString: String,
    val thumbnailPath: String,
    val downloadToken: String
) {
    /**
     * Parses the ISO date string to a Date object.
     */
    private fun parsePublicationDate(): Date? {
        // The date stays a string in the serialized form and is parsed again on every conversion.
        return PublicationDateParser.parse(publicationISODateString)
    }

    /**
     * Converts this serializable entry to a domain model.
     * Returns null if the date cannot be parsed, allowing the caller to filter out invalid entries.
     */
    fun toDownloadedPublication(): DownloadedPublication? {
        // Only the date can reject an entry. Empty thumbnail paths or download tokens still pass
        // through, so callers must not treat a non-null result as fully valid.
        val parsedDate = parsePublicationDate() ?: return null
        // The IDs, path and token are carried over unchanged.
        return DownloadedPublication(
            contentPackageId = contentPackageId,
            publicationId = publicationId,
            publicationDate = parsedDate,
            thumbnailPath = thumbnailPath,
            downloadToken = downloadToken
        )
    }
}
