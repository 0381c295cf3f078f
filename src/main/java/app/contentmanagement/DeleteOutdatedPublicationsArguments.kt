/*
 * Kotlinx-serializable wrapper around one integer day threshold; any Int, including zero or
 * negative, is accepted unchanged.
 */
package app.contentmanagement

import kotlinx.serialization.Serializable

@Serializable
data class DeleteOutdatedPublicationsArguments(val daysThreshold: Int)
