/*
 * Binds a card that shows a list of followed tags, a loading spinner, a title block, and an
 * empty-state row with two buttons. The empty-state row appears when the list is null or empty and
 * nothing is loading. onBind reads every view state from the FollowingUiModel passed in at
 * construction. It feeds the list into one SectionAdapter kept for the delegate's lifetime,
 * wrapping each tag in a TagItem. Button clicks go through private handlers to optional listeners
 * held by the model.
 */
package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.consent2.hasGigyaId
import app.consent2.underlineText
import app.ui.binding.ListCardBinding
import ui.recycler.ItemSpacingDecoration
import ui.recycler.BindableItem
import ui.recycler.SectionAdapter

class FollowingDelegate(private val followingUiModel: FollowingUiModel) :
    BindableItem<FollowingUiModel, ListCardBinding>(followingUiModel) {

    /**
     * Created once per delegate, so every bind of this delegate reuses the same adapter instance.
     */
    private val adapter = SectionAdapter()

    @Suppress("UNUSED_PARAMETER")
    private fun onPrimaryButtonClick(model: FollowingUiModel, v: View) {
        model.onEmptyPrimaryButtonClickListener?.invoke()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSecondaryButtonClick(model: FollowingUiModel, v: View) {
        model.onEmptySecondaryButtonClickListener?.invoke()
    }

    override fun onBind(binding: ListCardBinding) {
        with(followingUiModel) {
            // Both buttons hide whenever hasGigyaId() returns true; otherwise each shows only if
            // its text is non-null and non-empty.
            binding.primaryButton.isVisible =
                !hasGigyaId() && !emptyPrimaryButtonText.isNullOrEmpty()
            binding.secondaryButton.isVisible =
                !hasGigyaId() && !emptySecondaryButtonText.isNullOrEmpty()
            // The list and the empty-state row never show together. A null or empty list hides the
            // list and shows the row unless isLoading is true. Null isLoading counts as not
            // loading, so a null list with null isLoading shows the row and hides the spinner.
            binding.itemList.isVisible = !followingList.isNullOrEmpty()
            binding.actionRow.isVisible = followingList.isNullOrEmpty() && isLoading != true
            binding.progressIndicator.isVisible = isLoading == true
            // The content block hides only when both title and descr are null or empty.
            binding.contentLayout.isVisible = !title.isNullOrEmpty() || !descr.isNullOrEmpty()
            binding.titleText.isVisible = !title.isNullOrEmpty()
            binding.subtitleText.isVisible = !descr.isNullOrEmpty()
            binding.titleText.text = title
            binding.subtitleText.text = descr
            binding.footerText.text = emptyTitle
            binding.emptyText.text = emptyDescr
            binding.primaryButton.text = emptyPrimaryButtonText
            // A null text leaves the button text null without calling underlineText().
            binding.secondaryButton.text = emptySecondaryButtonText?.underlineText()
            // Listeners are set again on every bind and capture this model, replacing those from
            // an earlier bind of a recycled view.
            binding.primaryButton.setOnClickListener { v ->
                onPrimaryButtonClick(this, v)
            }
            binding.secondaryButton.setOnClickListener { v ->
                onSecondaryButtonClick(this, v)
            }

            // Skips reassigning the same adapter, because setting a RecyclerView adapter resets
            // its item views.
            if (binding.itemList.adapter != adapter) {
                binding.itemList.adapter = adapter
            }
            // Any existing decoration, even of another type, blocks this, so rebinding a recycled
            // view never stacks spacing.
            if (binding.itemList.itemDecorationCount < 1)
                binding.itemList.addItemDecoration(ItemSpacingDecoration(binding.itemList.context, 1).apply {
                    setIncludeEdges(false)
                })
            // Each tag gets its own TagUiModel sharing the model's onTagClickListener, and a null
            // list is submitted as null.
            adapter.submitList(followingList?.map { tag ->
                TagItem(TagUiModel(tag, onTagClickListener))
            })
        }
    }

    /**
     * attachToParent is false because the recycler attaches the view itself.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ListCardBinding {
        return ListCardBinding.inflate(inflater, parent, false)
    }
}
