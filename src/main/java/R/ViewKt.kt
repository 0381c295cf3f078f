/*
 * Yields a view, then, for a ViewGroup, all descendants depth-first.
 */
package R

import android.view.View
import android.view.ViewGroup

fun allViews(view: View): Sequence<View> = sequence {
    yield(view)
    if(view is ViewGroup) { yieldAll(view.descendantViews()) }
}
