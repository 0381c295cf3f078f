/*
 * Serializable holder for the navigation bar's background and bottom-border strings.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.NavBarColorConfig")
data class NavBarColorConfig(
    private val background: String,
    private val bottomBorder: String
)
