/*
 * Binds a row with a caption and a button labelled with the description. The button is hidden when
 * the description is null or empty, and a click runs the optional callback or does nothing when it
 * is null.
 */
package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ButtonTextBinding
import ui.recycler.BindableItem

/**
 * Row with a title and an optional text button.
 */
class TextActionItem(
	private val title: String,
	private val description: String?,
	private val action: (() -> Unit)?
) : BindableItem<String, ButtonTextBinding>(title) {
	private fun invokeAction(view: View) {
		action?.invoke()
	}

	override fun onBind(binding: ButtonTextBinding) {
		binding.captionText.text = title

		with(binding.button) {
			text = description
			visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
		}
		binding.button.setOnClickListener(::invokeAction)
	}

	override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ButtonTextBinding {
		return ButtonTextBinding.inflate(inflater, parent, false)
	}
}
