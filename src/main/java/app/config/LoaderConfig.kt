/*
 * A serializable wrapper around a single required path string, with no default value.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.LoaderConfig")
data class LoaderConfig (
    val path: String
)
