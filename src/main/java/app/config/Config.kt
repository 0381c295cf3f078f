/*
 * Serializable root configuration that pairs a localization setting with a theme.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.Config")
data class Config(
    val localization: LocalizationConfig,
    val theme: ThemeConfig
)
