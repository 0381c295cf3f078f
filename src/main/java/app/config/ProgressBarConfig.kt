/*
 * Serializable progress bar settings with a primary and a secondary string.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.ProgressBarConfig")
data class ProgressBarConfig(
    var primary: String,
    private val secondary: String
)
