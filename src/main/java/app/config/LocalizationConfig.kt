/*
 * Pairs the selected language with all translation sets; language can be reassigned after
 * construction, but the translations reference is fixed.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.LocalizationConfig")
data class LocalizationConfig (
    var language: Language,
    val translations: TranslationsConfig
)
