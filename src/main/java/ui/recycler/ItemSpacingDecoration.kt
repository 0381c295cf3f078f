package ui.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Puts an 8 dp gap between the items of a list laid out in [orientation] (0 horizontal,
 * 1 vertical), before the first item and after the last too when edges are included.
 */
class ItemSpacingDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {
    private val spacing = (8 * context.resources.displayMetrics.density).roundToInt()
    private var includeEdges = true
    private var decorateLastItem = true

    fun setIncludeEdges(include: Boolean) {
        includeEdges = include
    }

    fun setDecorateLastItem(decorate: Boolean) {
        decorateLastItem = decorate
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        val before = if (position == 0 && includeEdges) spacing else 0
        val after = if (!last || (decorateLastItem && includeEdges)) spacing else 0
        if (orientation == 0) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }
}
