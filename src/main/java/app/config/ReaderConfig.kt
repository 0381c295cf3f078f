/*
 * Serializable holder for the reader's background string.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.ReaderConfig")
data class ReaderConfig(
    private val background: String
)
