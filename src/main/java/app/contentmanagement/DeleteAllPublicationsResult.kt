/*
 * Kotlinx-serializable success flag paired with an optional error message, which is null when
 * omitted.
 */
package app.contentmanagement

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAllPublicationsResult(val success: Boolean, val error: String? = null)
