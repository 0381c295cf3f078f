package app.contentmanagement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of deleting a publication from a package.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.contentManagement.DeletePublicationResult")
data class DeletePublicationResult(
    val success: Boolean,
    val error: String? = null
)
