package app.contentmanagement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Arguments for deleting a specific publication from a package.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.contentManagement.DeletePublicationArguments")
data class DeletePublicationArguments(
    val contentPackageId: Int,
    val publicationId: Int
)
