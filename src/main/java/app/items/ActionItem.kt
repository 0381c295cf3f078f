/*
 * Binds a card row with two strings and a button, shown only when its text is non-empty, whose
 * click runs the optional callback. createBinding inflates the view, then onBind fills it and
 * applies any margin dimension resources.
 */
package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import app.ui.binding.CardButtonBinding
import ui.recycler.BindableItem

/**
 * Row containing a title, a description and an optional action button.
 */
class ActionItem(
	private val title: String,
	private val description: String,
	private val buttonText: String? = null,
	private val action: (() -> Unit)? = null,
	private val horizontalMarginRes: Int? = null,
	private val verticalMarginRes: Int? = null,
) : BindableItem<String, CardButtonBinding>(title) {
	/**
	 * Adapts the optional callback to a click listener; with no callback, a click does nothing.
	 */
	private fun invokeAction(view: View) {
		action?.invoke()
	}

	override fun onBind(binding: CardButtonBinding) {
		// Margins change only when a resource is given, but then both axes are written, so an axis
		// whose resource is null is set to 0; for example, giving only a horizontal resource gives
		// 0 top and bottom.
		if (verticalMarginRes != null || horizontalMarginRes != null) {
			val layoutParams = binding.root.layoutParams as MarginLayoutParams
			layoutParams.topMargin = verticalMarginRes
				?.let { binding.root.context.resources.getDimensionPixelSize(it) }
				?: 0
			layoutParams.bottomMargin = verticalMarginRes
				?.let { binding.root.context.resources.getDimensionPixelSize(it) }
				?: 0
			layoutParams.marginStart = horizontalMarginRes
				?.let { binding.root.context.resources.getDimensionPixelSize(it) }
				?: 0
			layoutParams.marginEnd = horizontalMarginRes
				?.let { binding.root.context.resources.getDimensionPixelSize(it) }
				?: 0
			binding.root.layoutParams = layoutParams
		}
		binding.subtitleText.text = title
		binding.titleText.text = description

		with(binding.actionButton) {
			text = buttonText
			visibility = if (buttonText.isNullOrEmpty()) View.GONE else View.VISIBLE
		}
		binding.actionButton.setOnClickListener(::invokeAction)
	}

	override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): CardButtonBinding {
		return CardButtonBinding.inflate(inflater, parent, false)
	}
}
