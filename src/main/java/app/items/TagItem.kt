/*
 * Binds one followable tag as a row with a label, an optional sub-label and a switch. When
 * isOnesignal is true or null, the switch reflects and edits the current OneSignal user's tags.
 * When it is false, each toggle goes to the model's onTagClickListener instead. Tapping anywhere
 * on the row flips the switch, which runs the same change handler.
 */
package app.items

import app.onesignal.OneSignal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import app.ui.binding.SwitchRowBinding
import ui.recycler.BindableItem

class TagItem(
    private val tagUiModel: TagUiModel,
) : BindableItem<TagUiModel, SwitchRowBinding>(tagUiModel) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): SwitchRowBinding {
        return SwitchRowBinding.inflate(inflater, parent, false)
    }

    override fun onBind(binding: SwitchRowBinding) {
        binding.valueText.text = tagUiModel.following.label
        binding.labelText.text = tagUiModel.following.subLabel
        binding.labelText.isVisible = !tagUiModel.following.subLabel.isNullOrEmpty()
        binding.root.setOnClickListener { onRowClick(binding, it) }
        // The listener is cleared before isChecked is restored, so setting state on a recycled row
        // does not fire the previous row's listener and add or remove a tag.
        binding.toggleSwitch.setOnCheckedChangeListener(null)
        // If isOnesignal is true or null, the switch is checked only when the user's tags contain
        // this value. If it is false, the switch is always shown checked.
        binding.toggleSwitch.isChecked = when (tagUiModel.following.isOnesignal) {
            true, null -> OneSignal.getUser().tags.containsKey(tagUiModel.following.value)
            else -> true
        }
        // The listener is attached only when value is non-null, so value is set whenever
        // onSwitchChanged runs.
        tagUiModel.following.value?.also {
            binding.toggleSwitch.setOnCheckedChangeListener { switch, isChecked ->
                onSwitchChanged(tagUiModel, switch, isChecked)
            }
        }
    }

    private fun onRowClick(binding: SwitchRowBinding, view: View) {
        binding.toggleSwitch.isChecked = !binding.toggleSwitch.isChecked
    }

    private fun onSwitchChanged(tagUiModel: TagUiModel, switch: CompoundButton, isChecked: Boolean) {
        when (tagUiModel.following.isOnesignal) {
            false -> tagUiModel.onTagClickListener?.invoke(tagUiModel.following)
            else -> {
                val tagger = OneSignal.getUser()
                val key = tagUiModel.following.value!!
                when (isChecked) {
                    // Checking stores the tag with the value "true"; unchecking removes the key.
                    true -> tagger.addTag(key, "true")
                    false -> tagger.removeTag(key)
                }
            }
        }
    }
}
