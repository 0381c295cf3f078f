/*
 * Snaps a horizontally scrolling RecyclerView to the start of a page, where a page is as many
 * items as fit in the visible width. Both snap lookups estimate that page size from the first
 * attached child's width and round the first visible position to a multiple of it. The distance
 * calculation then moves the chosen view's start to the padded start edge.
 */
package app.editions.downloaded

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class PageSnapHelper : SnapHelper() {

    private var orientationHelper: OrientationHelper? = null

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val current = orientationHelper
        // The cached helper is rebuilt when the layout manager instance changes, because a helper
        // measures against one layout manager.
        if (current == null || current.layoutManager !== layoutManager) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return orientationHelper!!
    }

    // Number of items that fit into the visible space
    private fun estimateSpanCount(layoutManager: RecyclerView.LayoutManager): Int {
        val helper = getOrientationHelper(layoutManager)
        val total = helper.totalSpace
        if (total <= 0) return 1
        val child = layoutManager.getChildAt(0) ?: return 1
        // Returns 1 when nothing is laid out. For example, 1000 px of space and 300 px children
        // give 3.
        return (total / helper.getDecoratedMeasurement(child).coerceAtLeast(1)).coerceAtLeast(1)
    }

    private fun computeOffset(view: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(view) - helper.startAfterPadding
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        // Only x is set; y stays 0 because snapping is horizontal.
        return intArrayOf(computeOffset(targetView, getOrientationHelper(layoutManager)), 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val linear = layoutManager as? LinearLayoutManager ?: return layoutManager.getChildAt(0)
        val firstVisible = linear.findFirstVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION) return null

        val firstView = linear.findViewByPosition(firstVisible) ?: return null
        val helper = getOrientationHelper(layoutManager)
        // Positive when the first view has scrolled past the start edge.
        val offset = -helper.getDecoratedStart(firstView)
        val dimension = helper.getDecoratedMeasurement(firstView).coerceAtLeast(1)
        val spanCount = estimateSpanCount(layoutManager)
        val itemCount = linear.itemCount

        // Once more than half of the first item is hidden, the next page is chosen. With spanCount
        // 3 and firstVisible 4 this gives 6, otherwise 3.
        val targetRowStart = if (offset > dimension / 2) {
            ((firstVisible + spanCount) / spanCount) * spanCount
        } else {
            (firstVisible / spanCount) * spanCount
        }

        // Clamped to valid positions; if the target is not laid out, the first visible view is
        // used.
        return linear.findViewByPosition(targetRowStart.coerceIn(0, (itemCount - 1).coerceAtLeast(0))) ?: firstView
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION
        val linear = layoutManager as? LinearLayoutManager ?: return RecyclerView.NO_POSITION
        val firstVisible = linear.findFirstVisibleItemPosition()
        val spanCount = estimateSpanCount(layoutManager)
        if (spanCount <= 0) return RecyclerView.NO_POSITION

        val currentRow = firstVisible / spanCount
        // A fling moves exactly one page in the direction of velocityX, whatever its speed;
        // velocityY is ignored.
        val delta = when {
            velocityX > 0 -> 1
            velocityX < 0 -> -1
            else -> 0
        }
        // For example, 10 items with spanCount 3 allow rows 0 to 3, so a forward fling from row 3
        // stays at position 9.
        val targetRow = (currentRow + delta).coerceIn(0, (itemCount - 1) / spanCount)
        return targetRow * spanCount
    }
}
