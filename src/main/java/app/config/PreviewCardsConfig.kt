/*
 * Serializable holder for the preview cards' single background string.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the type name used when serialized.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.PreviewCardsConfig")
data class PreviewCardsConfig(
    private val background: String
)
