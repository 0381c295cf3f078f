/*
 * Provides one prebuilt ThemeConfig as an object property, filling every nested color group with
 * literal strings, turning section navigation on and setting the loader path.
 */
package app.config

object ThemeConfigDefaults {
    /**
     * Colors are unchecked plain strings that mix hex codes with names such as "lightgrey" and
     * "grey", so readers of this config must accept both forms; progress bar primary repeats
     * colors.primary "#E2001A".
     */
    val defaultConfig = ThemeConfig(
        colors = ColorConfig(
            primary = "#E2001A",
            reader = ReaderConfig(
                background = "#F1F2F4"
            ),
            modal = ModalConfig(
                background = "#FFFFFF",
                text = "#000000"
            ),
            popup = PopupConfig(
                background = "#FFFFFF",
                text = "#808080"
            ),
            progressBar = ProgressBarConfig(
                primary = "#E2001A",
                secondary = "lightgrey"
            ),
            previewCards = PreviewCardsConfig(
                background = "#f5f7ff"
            ),
            icon = IconConfig(
                circularBackground = "#E3E4E8",
            ),
            sectionNavigation = SectionNavigationColorConfig(
                background = "#FFFFFF",
                bottomBorder = "#EBEBEB",
                selectedText = "#000000",
                text = "grey"
            ),
            navBar = NavBarColorConfig(
                "#FFFFFF",
                bottomBorder = "#EBEBEB"
            )
        ),
        sectionNavigation = SectionNavigationConfig(
            show = true
        ),
        loader = LoaderConfig(
            path = ""
        )
    )
}
