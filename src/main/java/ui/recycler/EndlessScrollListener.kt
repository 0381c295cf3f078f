package ui.recycler

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Endless scroll listener asks for more data when the recycler view is scrolled
 * close to its last item
 *
 * @param visibleThreshold min element visible before load more event is called
 * @param pageSize number of items per page, used to compute the page passed to [onLoadMore]
 * @param headerCount adapter header cell count if any
 * @param onLoadMore on load more listener, called with the page and the total item count
 *
 * @constructor Creates an endless scroll listener object
 */
class EndlessScrollListener(
  private val visibleThreshold: Int = 5,
  private val pageSize: Int = 10,
  private val headerCount: Int = 0,
  private val onLoadMore: (Int, Int) -> Unit,
) : RecyclerView.OnScrollListener() {

  /**
   * Filled on the first scroll and cleared only by reset, so a later change in the layout manager
   * is not picked up until then.
   */
  private var cachedSpanCount: Int? = null
  /**
   * Starts true, so nothing is requested until the first growth in item count has been seen.
   */
  private var loading = true
  private var previousTotal = 0

  /**
   * Computes and caches the visible threshold multiplied by the span count of the layout manager.
   *
   * @param layoutManager the [RecyclerView.LayoutManager] currently attached
   * @return the cached threshold value.
   */
  private fun computeSpanCount(layoutManager: RecyclerView.LayoutManager): Int {
    cachedSpanCount?.let { return it }
    // With the default threshold 5 and a factor of 3, the result is 15 items.
    val computedThreshold =
      visibleThreshold * when (layoutManager) {
        is GridLayoutManager -> layoutManager.spanCount
        is StaggeredGridLayoutManager -> layoutManager.spanCount
        else -> 1
      }
    cachedSpanCount = computedThreshold
    return computedThreshold
  }

  @Suppress("DEPRECATION")
  override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
    val layoutManager = view.layoutManager ?: return
    // Header rows are subtracted so that counts and pages cover data items only.
    val totalItemCount = layoutManager.itemCount - headerCount
    // A smaller count means the data shrank or was replaced. Lowering previousTotal lets the next
    // growth register, and an empty list waits for that growth before loading again.
    if (totalItemCount < previousTotal) {
      previousTotal = totalItemCount
      if (totalItemCount == 0) {
        loading = true
      }
    }
    // Growth in the count ends the pending load.
    if (loading && totalItemCount > previousTotal) {
      loading = false
      previousTotal = totalItemCount
    }
    val lastVisibleItem = when (layoutManager) {
      is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: 0
      is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
      else -> 0
    } - headerCount
    // For example, 20 items, a threshold of 15 and the last visible item at 6 give 6 + 15 = 21 >
    // 20, which requests a load.
    if (!loading && lastVisibleItem + computeSpanCount(layoutManager) > totalItemCount) {
      // Integer division, so 20 items with pageSize 10 give page 2. A pageSize of 0 throws
      // ArithmeticException.
      val page = totalItemCount / pageSize
      onLoadMore(page, totalItemCount)
      // Blocks further requests until the item count grows past previousTotal.
      loading = true
    }
  }

  /** Method to reset the internal data */
  fun reset() {
    cachedSpanCount = null
    loading = true
    previousTotal = 0
  }
}
