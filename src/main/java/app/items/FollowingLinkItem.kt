/*
 * Shows a link action as a single text button labelled in the device language. Tapping it hands
 * the action's link to the optional onLinkClick callback: onBind sets the label and click handler,
 * and openLink does the forwarding.
 */
package app.items

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ButtonBinding
import com.solmevo.repubblica.network.models.FollowingLinkAction
import java.util.Locale
import ui.recycler.BindableItem

class FollowingLinkItem(
    private val followingLinkAction: FollowingLinkAction,
    private val onLinkClick: ((url: String) -> Unit)?,
) : BindableItem<FollowingLinkAction, ButtonBinding>(
    value = followingLinkAction,
) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): ButtonBinding = ButtonBinding.inflate(inflater, parent, false)

    override fun onBind(binding: ButtonBinding) {
        followingLinkAction.also { linkAction ->
            with(binding) {
                // LinkMovementMethod makes links inside the label text respond to taps.
                root.movementMethod = LinkMovementMethod.getInstance()
                root.text = linkAction.localizedLabel?.get(Locale.getDefault().language)
                root.setOnClickListener { onLinkTextClick(this@FollowingLinkItem, it) }
            }
        }
    }

    private fun onLinkTextClick(followingItem: FollowingLinkItem, view: View) {
        followingItem.openLink()
    }

    private fun openLink() {
        // Nothing happens when either the link or the onLinkClick callback is null.
        followingLinkAction.link?.let { onLinkClick?.invoke(it) }
    }
}
