/*
 * Builds the default Config from the default localization and theme values.
 */
package app.config

val defaultConfig: Config = Config(
    localization = DefaultLocalization.localization,
    theme = ThemeConfigDefaults.defaultConfig
)
