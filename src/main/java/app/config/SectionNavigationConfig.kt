/*
 * Serializable flag for showing section navigation, nested by ThemeConfig beside its colors.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.SectionNavigationConfig")
data class SectionNavigationConfig(
    val show: Boolean
)
