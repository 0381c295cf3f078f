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
     * One adapter per item, so rebinding this item reuses it.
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
            rec.isVisible = true
            emptyStateLayout.isVisible = false
            progress.isVisible = false
            // Texts are keyed by the device language code, such as "it"; the header shows if
            // either text exists.
            header.isVisible = !categories.title?.get(Locale.getDefault().language).isNullOrEmpty() ||
                !categories.description?.get(Locale.getDefault().language).isNullOrEmpty()
            title.isVisible = !categories.title?.get(Locale.getDefault().language).isNullOrEmpty()
            descr.isVisible = !categories.description?.get(Locale.getDefault().language).isNullOrEmpty()
            title.text = categories.title?.get(Locale.getDefault().language)
            descr.text = categories.description?.get(Locale.getDefault().language)
            // The adapter is attached only once, so repeated binds do not replace it.
            if (binding.rec.adapter != adapter) {
                rec.adapter = adapter
            }
            // Stops repeated binds from adding more dividers; any existing decoration counts.
            if (binding.rec.itemDecorationCount < 1) {
                rec.addItemDecoration(
                    MaterialDividerItemDecoration(rec.context, MaterialDividerItemDecoration.VERTICAL).apply {
                        isLastItemDecorated = false
                    },
                )
            }
            // Tag rows are built without a click listener, so onTagClickListener is null for them.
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
