/*
 * Tests the view-tree walking helpers on views built in Robolectric, and identifies each view by
 * its tag.
 */
package R

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewWalkTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun view(tag: String) = View(context).also { it.tag = tag }

    @Test
    fun allViewsWalksTheTreeInPreOrder() {
        // root holds inner and then last; inner holds deepest, which holds leaf. Pre-order lists
        // each parent before its children and ends a subtree before the next sibling.
        val root = FrameLayout(context).also { it.tag = "root" }
        val inner = LinearLayout(context).also { it.tag = "inner" }
        val deepest = FrameLayout(context).also { it.tag = "deepest" }
        deepest.addView(view("leaf"))
        inner.addView(deepest)
        root.addView(inner)
        root.addView(view("last"))

        assertEquals(listOf("root", "inner", "deepest", "leaf", "last"), allViews(root).map { it.tag }.toList())
        // descendantViews is expected to give the same walk as allViews, without the root itself.
        assertEquals(listOf("inner", "deepest", "leaf", "last"), root.descendantViews().map { it.tag }.toList())
    }

    @Test
    fun childIteratorRemoveDoesNotSkipTheNextChild() {
        val root = LinearLayout(context)
        listOf("a", "b", "c").forEach { root.addView(view(it)) }
        val seen = mutableListOf<Any>()
        // The cast gives access to remove(), which the iterator is expected to support.
        val it = root.childIterator() as MutableIterator<View>
        while (it.hasNext()) {
            val v = it.next()
            seen += v.tag
            // Removing "a" shifts "b" to the first child slot. The test expects "b" to be visited
            // next all the same, and only "a" to be gone, which leaves 2 children.
            if (v.tag == "a") it.remove()
        }
        assertEquals(listOf("a", "b", "c"), seen)
        assertEquals(2, root.childCount)
    }
}
