package ui.base

/**
 * The host's audio player, as the fragments see it: the toolbar's close action closes it.
 */
interface PlayerController {
    fun close()
}
