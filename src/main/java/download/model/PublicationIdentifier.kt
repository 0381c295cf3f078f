/*
 * Pairs content package and publication ids with optional typed metadata; @JvmOverloads lets Java
 * callers omit metadata, leaving it null.
 */
package download.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.model.PublicationIdentifier")
data class PublicationIdentifier @JvmOverloads constructor(
    val contentPackageId: Int,
    val publicationId: Int,
    val metadata: Map<String, MetadataValue>? = null
) : java.io.Serializable
