/*
 * Adapts a list of BindableItem rows to a RecyclerView, and each item creates, binds, attaches,
 * detaches and recycles its own view binding. RecyclerView asks for a position's view type before
 * it creates a holder for that type. getItemViewType uses that order to record an item of the
 * type, and onCreateViewHolder then asks that item to build the binding. Rows are diffed by class
 * and equality.
 */
package ui.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * The list adapter of the app's screens: each row is a [BindableItem], which creates and binds
 * its own view binding. Rows of one item class share a view type.
 */
class SectionAdapter : ListAdapter<BindableItem<*, *>, BindingViewHolder<*>>(ItemDiff) {

    /**
     * Holds the last item seen for each view type, which serves as the binding factory for that
     * type.
     */
    private val prototypes = mutableMapOf<Int, BindableItem<*, *>>()

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The type comes from the item's class name, so all items of one class share a view type
        // and a binding layout.
        val type = item.javaClass.name.hashCode()
        prototypes[type] = item
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> =
        BindingViewHolder(prototypes.getValue(viewType).createBinding(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        getItem(position).bind(holder)
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder<*>) {
        // bindingAdapterPosition is -1 once the holder is no longer tied to an item, and the item
        // callback is skipped then; the same check guards detach and recycle.
        holder.bindingAdapterPosition.takeIf { it != -1 }?.let { getItem(it).attach(holder) }
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder<*>) {
        holder.bindingAdapterPosition.takeIf { it != -1 }?.let { getItem(it).detach(holder) }
    }

    override fun onViewRecycled(holder: BindingViewHolder<*>) {
        holder.bindingAdapterPosition.takeIf { it != -1 }?.let { getItem(it).recycle(holder) }
    }

    private object ItemDiff : DiffUtil.ItemCallback<BindableItem<*, *>>() {
        /**
         * An equal item of another class still counts as a different row, so it is removed and
         * inserted rather than changed.
         */
        override fun areItemsTheSame(oldItem: BindableItem<*, *>, newItem: BindableItem<*, *>) =
            oldItem.javaClass == newItem.javaClass && oldItem == newItem

        /**
         * A row whose item stays equal is not rebound.
         */
        override fun areContentsTheSame(oldItem: BindableItem<*, *>, newItem: BindableItem<*, *>) =
            oldItem == newItem
    }
}
