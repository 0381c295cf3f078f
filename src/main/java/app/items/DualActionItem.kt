/*
 * Binds a card with two strings and up to two buttons, each shown only when its text is non-empty
 * and each wired to its own optional callback. The secondary label goes through underlineText
 * before display. Margins are then applied per axis from dimension resources.
 */
package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import app.consent2.underlineText
import app.ui.binding.CardActionsBinding
import ui.recycler.BindableItem

/**
 * Card similar to [ActionItem] but with an additional secondary text button.
 */
class DualActionItem(
	private val title: String,
	private val description: String,
	private val primaryText: String? = null,
	private val secondaryText: String? = null,
	private val primaryAction: (() -> Unit)? = null,
	private val secondaryAction: (() -> Unit)? = null,
	private val horizontalMarginRes: Int? = null,
	private val verticalMarginRes: Int? = null,
) : BindableItem<String, CardActionsBinding>(title) {
	private fun invokePrimary(view: View) {
		primaryAction?.invoke()
	}

	private fun invokeSecondary(view: View) {
		secondaryAction?.invoke()
	}

	override fun onBind(binding: CardActionsBinding) {
		binding.bodyText.text = title
		binding.titleText.text = description

		with(binding.positiveButton) {
			text = primaryText
			visibility = if (primaryText.isNullOrEmpty()) View.GONE else View.VISIBLE
		}
		binding.positiveButton.setOnClickListener(::invokePrimary)

		with(binding.negativeButton) {
			text = secondaryText?.underlineText()
			visibility = if (secondaryText.isNullOrEmpty()) View.GONE else View.VISIBLE
		}
		binding.negativeButton.setOnClickListener(::invokeSecondary)

		// Unlike ActionItem, each axis is handled on its own: a null resource leaves that axis's
		// current margins as they are, and the safe cast skips the change when the params are not
		// margin params.
		if (horizontalMarginRes != null) {
			val horizontalMarginDimen = binding.root.context.resources
				.getDimensionPixelSize(horizontalMarginRes)
			(binding.root.layoutParams as? MarginLayoutParams)?.apply {
				marginStart = horizontalMarginDimen
				marginEnd = horizontalMarginDimen
			}
				?.let(binding.root::setLayoutParams)
		}

		if (verticalMarginRes != null) {
			val verticalMarginDimen = binding.root.context.resources
				.getDimensionPixelSize(verticalMarginRes)
			(binding.root.layoutParams as? MarginLayoutParams)?.apply {
				topMargin = verticalMarginDimen
				bottomMargin = verticalMarginDimen
			}
				?.let(binding.root::setLayoutParams)
		}
	}

	/**
	 * Inflates with the parent so the layout params come from it, but leaves attaching to the
	 * caller.
	 */
	override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): CardActionsBinding {
		return CardActionsBinding.inflate(inflater, parent, false)
	}
}
