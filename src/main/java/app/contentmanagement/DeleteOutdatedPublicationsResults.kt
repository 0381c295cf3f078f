/*
 * Kotlinx-serializable result carrying a success flag and an error string that defaults to null
 * when absent.
 */
package app.contentmanagement

import kotlinx.serialization.Serializable

@Serializable
data class DeleteOutdatedPublicationsResults(val success: Boolean, val error: String? = null)
