/*
 * Binds one share option to a card with an icon button and a title. The label resource fills both
 * the title and the button's content description, and a click hands the option back to the
 * supplied action.
 */
package share

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CardTextButtonBinding
import androidx.core.content.ContextCompat
import ui.recycler.BindableItem

class ShareOptionItem(
    private val shareOptions: ShareOption,
    private val action: (ShareOption) -> Unit
) : BindableItem<ShareOption, CardTextButtonBinding>(shareOptions) {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): CardTextButtonBinding {
        return CardTextButtonBinding.inflate(inflater, parent, false)
    }

    override fun onBind(binding: CardTextButtonBinding) {
        val context: Context? = binding.root.context
        binding.apply {
            context?.let {
                button.icon = ContextCompat.getDrawable(it, shareOptions.iconRes)
                button.contentDescription = it.getString(shareOptions.labelRes)
                title.text = it.getString(shareOptions.labelRes)
            }
            // The listener is set on every bind, replacing whatever listener a recycled view still
            // holds.
            button.setOnClickListener {
                action.invoke(shareOptions)
            }
        }
    }
}
