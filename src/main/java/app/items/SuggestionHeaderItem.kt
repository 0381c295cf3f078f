/*
 * Binds a suggestion section header made of a title button and a settings button, with optional
 * margins read from dimension resources. Each button is shown or hidden from its label. A tap on
 * either button passes the model's suggestionType to the matching optional listener.
 */
package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ButtonBarBinding2
import androidx.core.content.ContextCompat as ResourceDrawables
import ui.recycler.BindableItem

class SuggestionHeaderItem(private val suggestionSectionHeaderUiModel: SuggestionsSectionHeaderUiModel) :
    BindableItem<SuggestionsSectionHeaderUiModel, ButtonBarBinding2>(suggestionSectionHeaderUiModel) {

    override fun onBind(binding: ButtonBarBinding2) {

        // Header margins
        if (suggestionSectionHeaderUiModel.marginVertical != null || suggestionSectionHeaderUiModel.marginHorizontal != null) {
            (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                val verticalMargin =
                    suggestionSectionHeaderUiModel.marginVertical?.let { binding.root.context.resources.getDimensionPixelSize(it) }
                        ?: 0
                topMargin = verticalMargin
                bottomMargin = verticalMargin

                val horizontalMargin =
                    suggestionSectionHeaderUiModel.marginHorizontal?.let { binding.root.context.resources.getDimensionPixelSize(it) }
                        ?: 0
                marginStart = horizontalMargin
                marginEnd = horizontalMargin
                // Reassigning the params makes the root apply the new margins.
                binding.root.layoutParams = this
            }
        }

        // Title
        binding.negativeButton.apply {
            val _title = suggestionSectionHeaderUiModel.title
            visibility = if (_title.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = _title
            // The icon is replaced only when a resource is given. With none, the button keeps
            // whatever icon it already had.
            suggestionSectionHeaderUiModel.titleIcon?.let {
                icon = ResourceDrawables.getDrawable(
                    binding.root.context,
                    it
                )
            }
            isClickable = suggestionSectionHeaderUiModel.titleClickListener != null
            setOnClickListener { onTitleClick(suggestionSectionHeaderUiModel, it) }
        }

        // Settings
        binding.positiveButton.apply {
            val _title = suggestionSectionHeaderUiModel.settingsLabel
            // The settings button shows whenever the label is non-null, so an empty label still
            // shows it. The title, by contrast, is hidden on null or empty.
            visibility = if (_title != null) View.VISIBLE else View.GONE
            text = _title
            suggestionSectionHeaderUiModel.settingsIcon?.let {
                icon = ResourceDrawables.getDrawable(
                    binding.root.context,
                    it
                )
            }
            isClickable = suggestionSectionHeaderUiModel.settingsClickListener != null
            setOnClickListener { onSettingsClick(suggestionSectionHeaderUiModel, it) }
        }

    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ButtonBarBinding2 =
        ButtonBarBinding2.inflate(inflater, parent, false)

    // Functions

    private fun onTitleClick(model: SuggestionsSectionHeaderUiModel, view: View) {
        // Both listeners are optional, and with none set a tap calls nothing.
        model.titleClickListener?.invoke(model.suggestionType)
    }

    private fun onSettingsClick(model: SuggestionsSectionHeaderUiModel, view: View) {
        model.settingsClickListener?.invoke(model.suggestionType)
    }
}
