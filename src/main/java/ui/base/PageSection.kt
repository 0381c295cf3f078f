package ui.base

/**
 * Page sections, each with its path.
 */
enum class PageSection(val path: String) {
    /**
     * Paths are fixed strings; renaming a constant does not change its path.
     */
    PAGE_NEWS("news"),
    PAGE_NEWSPAPER("edicola"),
    PAGE_MY_HOME("myhome"),
    PAGE_PODCAST("podcast"),
    PAGE_GAMES("giochi"),
    DEFAULT("")
}
