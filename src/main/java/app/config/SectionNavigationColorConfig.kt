/*
 * Holds four section-navigation color strings, serialized with kotlinx under a fixed serial name
 * instead of its Kotlin package.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.SectionNavigationColorConfig")
data class SectionNavigationColorConfig(
    val background: String,
    val bottomBorder: String,
    val selectedText: String,
    val text: String
)
