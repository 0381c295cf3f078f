/*
 * Computes offsets for each grid item: every enabled side gets the spacing converted from dp to
 * pixels, left and right offsets are split by column so the facing sides of two neighbouring
 * columns sum to one full spacing, and the first and last adapter positions get spacing only when
 * their edge flag is set. No state is kept between calls except a corrected span count.
 */
package ui.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Adds [spacing] (in dp) on the chosen sides of grid items. The first and the last item only get
 * it when [includeEdgeStart] and [includeEdgeEnd] are set.
 */
class GridSpacingDecoration(
  private val spacing: Int,
  private val includeTop: Boolean = false,
  private val includeBottom: Boolean = false,
  private val includeRight: Boolean = false,
  private val includeLeft: Boolean = false,
  private val includeEdgeStart: Boolean = true,
  private val includeEdgeEnd: Boolean = true,
  private var spanCount: Int = 1,
) : RecyclerView.ItemDecoration()
{
  override fun getItemOffsets(
    outRect: Rect,
    view: android.view.View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    // A span count of zero or below is replaced with 1 and kept, so the modulo and divisions below
    // never divide by zero.
    if (spanCount <= 0) {
      spanCount = 1
    }
    // Converts dp to pixels; 8 dp at density 2.625 gives 21 px.
    val edgeSpacing = (spacing * parent.context.resources.displayMetrics.density).roundToInt()
    val position = parent.getChildAdapterPosition(view)
    val totalItemCount = parent.adapter?.itemCount ?: 0
    // Column comes from the position alone, e.g. position 7 with 3 spans is column 1.
    val column = position % spanCount

    if (includeTop) {
      when {
        position == 0 -> {
          if (includeEdgeStart) {
            outRect.top = edgeSpacing
          }
        }
        // With a single item, position 0 takes the first branch, so only includeEdgeStart applies
        // to it.
        position == totalItemCount - 1 -> {
          if (includeEdgeEnd) {
            outRect.top = edgeSpacing
          }
        }
        else -> {
          outRect.top = edgeSpacing
        }
      }
    }
    if (includeLeft) {

      // left spacing shrinks with the column index
      when {
        position == 0 -> {
          if(includeEdgeStart) {
            // With 21 px and 3 spans, columns 0, 1 and 2 get left offsets 21, 14 and 7.
            outRect.left = edgeSpacing - column * edgeSpacing / spanCount
          }
        }
        position == totalItemCount - 1 -> {
          if (includeEdgeEnd) {
            outRect.left = edgeSpacing - column * edgeSpacing / spanCount
          }
        }
        else -> {
          outRect.left = edgeSpacing - column * edgeSpacing / spanCount
        }
      }
    }
    if (includeRight) {

      // right spacing grows with the column index
      when {
        position == 0 -> {
          if (includeEdgeStart) {
            // Right offsets in that case are 7, 14 and 21.
            outRect.right = (column + 1) * edgeSpacing / spanCount
          }
        }
        position == totalItemCount - 1 -> {
          if (includeEdgeEnd) {
            outRect.right = (column + 1) * edgeSpacing / spanCount
          }
        }
        else -> {
          outRect.right = (column + 1) * edgeSpacing / spanCount
        }
      }
    }

    if (includeBottom) {
      when {
        position == 0 -> {
          if (includeEdgeStart) {
            outRect.bottom = edgeSpacing
          }
        }
        position == totalItemCount - 1 -> {
          if (includeEdgeEnd) {
            outRect.bottom = edgeSpacing
          }
        }
        else -> {
          outRect.bottom = edgeSpacing
        }
      }
    }
  }
}
