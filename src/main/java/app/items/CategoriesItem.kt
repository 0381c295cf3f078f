/*
 * Shows a followed category as a card with a localized title and description above a nested list
 * of tag rows. onBind fills the header texts for the device language and attaches this item's own
 * SectionAdapter and a single divider decoration to the inner list. It then submits one TagItem
 * per category item. The adapter is created once per CategoriesItem and reused on every bind.
 */
package app.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.binding.ListCardBinding
import com.solmevo.repubblica.network.models.FollowingCategory
import com.google.android.material.divider.MaterialDividerItemDecoration
import java.util.Locale
import ui.recycler.BindableItem
import ui.recycler.SectionAdapter

class CategoriesItem(
    private val categories: FollowingCategory,
) : BindableItem<FollowingCategory, ListCardBinding>(categories) {

    /**
     * One adapter per item instance; it is reattached only when the recycled list holds a
     * different adapter.
     */
    private val adapter = SectionAdapter()

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): ListCardBinding {
        return ListCardBinding.inflate(inflater, parent, false)
    }

    override fun onBind(binding: ListCardBinding) {
        with(binding) {
            // Each bind sets these visibilities: the list is shown, and the action row and
            // progress indicator are hidden.
            itemList.isVisible = true
            actionRow.isVisible = false
            progressIndicator.isVisible = false
            // Texts are keyed by the device language code, such as "it"; the contentLayout shows if
            // either text exists.
            contentLayout.isVisible = !categories.title?.get(Locale.getDefault().language).isNullOrEmpty() ||
                !categories.description?.get(Locale.getDefault().language).isNullOrEmpty()
            // Each header text hides on its own; for example, a title with only an "it" entry on a
            // device set to "en" leaves titleText hidden.
            titleText.isVisible = !categories.title?.get(Locale.getDefault().language).isNullOrEmpty()
            subtitleText.isVisible = !categories.description?.get(Locale.getDefault().language).isNullOrEmpty()
            titleText.text = categories.title?.get(Locale.getDefault().language)
            subtitleText.text = categories.description?.get(Locale.getDefault().language)
            if (binding.itemList.adapter != adapter) {
                itemList.adapter = adapter
            }
            // A recycled list keeps its decorations, so this check stops a second divider being
            // stacked on each bind.
            if (binding.itemList.itemDecorationCount < 1) {
                itemList.addItemDecoration(
                    MaterialDividerItemDecoration(itemList.context, MaterialDividerItemDecoration.VERTICAL).apply {
                        isLastItemDecorated = false
                    },
                )
            }
            // Each tag goes through toTagData into a TagUiModel with no click listener. A null
            // items list is passed to submitList as null.
            adapter.submitList(
                categories.items?.map { tag ->
                    TagItem(
                        TagUiModel(tag.toTagData()),
                    )
                },
            )
        }
    }
}
