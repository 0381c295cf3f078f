package ui.recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * This class wraps the generated view binding class instances and returns back the binding
 * object as well.
 *
 * @param B type of view binding class
 */
class BindingViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)
