/*
 * Groups one Translations set per language code, each read from a key named after that code.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All five languages are required, so input missing any one of them fails decoding.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.TranslationsConfig")
data class TranslationsConfig(
    @SerialName("en")
    var en: Translations,

    @SerialName("fr")
    var fr: Translations,

    @SerialName("de")
    var de: Translations,

    @SerialName("nl")
    var nl: Translations,

    @SerialName("it")
    var it: Translations,
)
