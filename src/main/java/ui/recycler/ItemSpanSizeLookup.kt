package ui.recycler

import androidx.recyclerview.widget.GridLayoutManager

/**
 * [GridLayoutManager.SpanSizeLookup] implementation to get the recycler view item span
 * size.
 */
class ItemSpanSizeLookup(private val items: List<BindableItem<*, *>>) : GridLayoutManager.SpanSizeLookup() {

  override fun getSpanSize(position: Int): Int {
    // Positions past the end of the list take a single span.
    return if (position < items.size) {
      items[position].getSpanSize()
    } else {
      1
    }
  }
}
