/*
 * Exposes a ViewGroup's direct children and all its descendants as lazy sequences, built on an
 * index-based child iterator that reads childCount at each step.
 */
package R

import android.view.View
import android.view.ViewGroup

fun ViewGroup.childAt(index: Int): View {
    return getChildAt(index) ?: throw IndexOutOfBoundsException("Index: $index, Size: $childCount")
}

fun ViewGroup.childViews(): Sequence<View> {
    return Sequence { childIterator() }
}

fun ViewGroup.descendantViews(): Sequence<View> {
    return Sequence {
        FlatIterator(childViews().iterator()) { child -> (child as? ViewGroup)?.childViews()?.iterator() }
    }
}

fun ViewGroup.childIterator(): Iterator<View> {
    return object: MutableIterator<View> {
        private var index = 0
        override fun hasNext(): Boolean = index < childCount

        override fun next(): View {
            return getChildAt(index++) ?: throw IndexOutOfBoundsException()
        }

        override fun remove() {
            // Pre-decrement steps back to the removed slot, so next returns the child that shifted
            // into it.
            removeViewAt(--index)
        }
    }
}
