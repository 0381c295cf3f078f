package app.drawer.icons

import android.graphics.drawable.Drawable
import model.DecodeResult

/**
 * Contract for providing icons to the drawer.
 */
interface DrawerIconProvider {

    /**
     * Returns the icon for the given [node].
     */
    fun iconFor(node: DecodeResult): Drawable?

    /**
     * Returns true if the given [node] is selectable.
     */
    fun isSelectable(node: DecodeResult): Boolean
}
