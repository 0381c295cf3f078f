/*
 * Kotlinx-serializable outcome with a success flag and an optional error message that defaults to
 * null.
 */
package app.contentmanagement

import kotlinx.serialization.Serializable

@Serializable
data class ArePublicationOpeningPreconditionsMetResult(val success: Boolean, val error: String? = null)
