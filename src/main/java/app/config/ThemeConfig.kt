/*
 * Root serializable theme of colors, section-navigation visibility and loader; no field has a
 * default value.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.ThemeConfig")
data class ThemeConfig(
    val colors: ColorConfig,
    val sectionNavigation: SectionNavigationConfig,
    val loader: LoaderConfig
)
