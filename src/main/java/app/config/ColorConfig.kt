/*
 * Groups the color settings for each UI area into one serializable object; primary is its only
 * mutable field.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed here, so moving or renaming this class leaves it unchanged.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.ColorConfig")
data class ColorConfig(
    var primary: String,
    val reader: ReaderConfig,
    val modal: ModalConfig,
    val popup: PopupConfig,
    val progressBar: ProgressBarConfig,
    val previewCards: PreviewCardsConfig,
    val icon: IconConfig,
    val sectionNavigation: SectionNavigationColorConfig,
    val navBar: NavBarColorConfig
)
