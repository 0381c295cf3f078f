package ui.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Encapsulates the view logic for one recycler view item, backed by a value of type [E] and a view
 * binding of type [B]. Two items are equal when their values are equal.
 */
abstract class BindableItem<E, B : ViewBinding>(private val value: E) {

  /**
   * Creates the view binding object to setup a specific view
   *
   * @param inflater the layout inflater instance
   * @param parent the parent view group
   *
   * @return the binding for the view
   */
  abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): B

  /**
   * Binds the item's data to the view.
   *
   * @param binding type of the generic item
   */
  abstract fun onBind(binding: B)

  /**
   * Invoked through [attach]. Does nothing by default.
   *
   * @param binding type of the generic item
   */
  open fun onViewAttached(binding: B) {
  }

  /**
   * Invoked through [detach]. Does nothing by default.
   *
   * @param binding type of the generic item
   */
  open fun onViewDetached(binding: B) {
  }

  /**
   * Invoked through [recycle]. Does nothing by default.
   *
   * @param binding type of the generic item
   */
  open fun onViewRecycled(binding: B) {
  }

  /**
   * Returns the span size of the grid item.
   *
   * @return the span size of the grid item
   */
  fun getSpanSize(): Int = 1

  /**
   * The cast to B is unchecked, so a holder whose binding is not a B fails only later, where
   * onBind uses it. The holder should come from this item's own createBinding.
   */
  fun bind(holder: BindingViewHolder<*>) {
    onBind(holder.binding as B)
  }

  fun attach(holder: BindingViewHolder<*>) {
    onViewAttached(holder.binding as B)
  }

  fun detach(holder: BindingViewHolder<*>) {
    onViewDetached(holder.binding as B)
  }

  fun recycle(holder: BindingViewHolder<*>) {
    onViewRecycled(holder.binding as B)
  }

  /**
   * Only the wrapped values are compared and the item subclass is ignored, which keeps equals
   * consistent with hashCode.
   */
  override fun equals(other: Any?): Boolean {
    val o = (other as? BindableItem<*, *>)?.value
    return value == o
  }

  override fun hashCode(): Int {
    // A null value hashes to 0.
    return value?.hashCode() ?: 0
  }

  override fun toString(): String {
    return value.toString()
  }
}
