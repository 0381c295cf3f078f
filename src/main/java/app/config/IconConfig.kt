/*
 * A serializable holder for one required string, circularBackground; input without it fails to
 * decode.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.IconConfig")
data class IconConfig (
    val circularBackground: String,
)
