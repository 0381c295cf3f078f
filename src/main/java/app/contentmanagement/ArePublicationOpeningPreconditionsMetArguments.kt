/*
 * Kotlinx-serializable value holding two integer ids, one for a content package and one for a
 * publication.
 */
package app.contentmanagement

import kotlinx.serialization.Serializable

@Serializable
data class ArePublicationOpeningPreconditionsMetArguments(val contentPackageId: Int, val publicationId: Int)
