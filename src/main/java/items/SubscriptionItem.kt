/*
 * Binds one section to a row. Its title opens the section through onClick, and its button,
 * labelled with the subscribe string, calls onSubscribe.
 */
package items

import android.view.LayoutInflater
import android.view.ViewGroup
import app.R
import app.ui.binding.ActionRowBinding
import com.solmevo.repubblica.network.models.Section
import ui.recycler.BindableItem

/** The menu's subscription row: the section opens its page, the button the paywall. */
class SubscriptionItem(
    private val section: Section,
    private val onClick: (Section) -> Unit,
    private val onSubscribe: () -> Unit,
) : BindableItem<Section, ActionRowBinding>(section) {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ActionRowBinding =
        ActionRowBinding.inflate(inflater, parent, false)

    override fun onBind(binding: ActionRowBinding) {
        binding.titleText.text = section.name
        binding.primaryButton.setText(R.string.menu_subscribe)
        // Listeners are set on every bind, replacing any left on a reused view by an earlier item.
        binding.titleText.setOnClickListener { onClick(section) }
        binding.primaryButton.setOnClickListener { onSubscribe() }
    }
}
