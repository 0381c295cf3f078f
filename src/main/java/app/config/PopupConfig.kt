/*
 * Serializable popup settings: a text string and a background string.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded under the SerialName string rather than the Kotlin class name.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.PopupConfig")
data class PopupConfig(
    private val text: String,
    private val background: String
)
