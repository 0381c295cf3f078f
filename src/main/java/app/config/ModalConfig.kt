/*
 * Two required strings, background and text, decoded by kotlinx.serialization under a fixed serial
 * name.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.ModalConfig")
data class ModalConfig (
    val background: String,
    val text: String
)
