package app.contentmanagement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of listing downloaded publications.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.contentManagement.ListDownloadedPublicationsResult")
data class ListDownloadedPublicationsResult(
    val downloadedPublications: List<DownloadedPublicationEntry>
)
