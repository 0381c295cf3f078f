/*
 * Sections whose names serve as balloon preference names.
 */
package app.consent2

enum class MainSection {
    SWIPE_TO_REFRESH,
    BOTTOM_BAR,
    SETTINGS,
    BOOKMARK,
    NEWSPAPER
}
