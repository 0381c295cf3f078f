/*
 * The supported languages, each serialized as a lowercase two-letter code instead of its constant
 * name.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.Language")
enum class Language {
    @SerialName("en")
    EN,
    @SerialName("fr")
    FR,
    @SerialName("de")
    DE,
    @SerialName("nl")
    NL,
    @SerialName("it")
    IT,
}
