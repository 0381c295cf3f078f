/*
 * Binds a header row with a title button, a settings button and a horizontal list of bookmark
 * cards. onBind first restores or resets the list's scroll position, then fills both header
 * buttons from the ui model. It attaches this item's own adapter and one spacing decoration, then
 * submits one card per bookmark. Button clicks and card deletes go to the model's listeners along
 * with the model's suggestion type. The scroll listener saves state only while the shared list
 * shows this item's adapter, so the position survives rebinding.
 */
package app.items

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consent2.createIconBalloon
import app.myhome.BookmarkUiModel
import app.myhome.MyHomeViewModel
import app.ui.binding.HeaderListBinding
import com.solmevo.repubblica.network.models.Bookmark
import ui.recycler.ItemSpacingDecoration
import androidx.core.content.ContextCompat as ResourceDrawables
import app.R.string as StringIds
import ui.recycler.BindableItem
import ui.recycler.SectionAdapter

class SuggestionsFollowingCarouselDelegate(
    private val uiModel: SuggestionsFollowingCarouselUiModel,
) : BindableItem<SuggestionsFollowingCarouselUiModel, HeaderListBinding>(uiModel) {

    /**
     * Owned by this item; a recycled list may still hold another item's adapter, which the checks
     * in the scroll listener and in onBind guard against.
     */
    private val carouselAdapter = SectionAdapter()
    /**
     * Layout state last saved by layoutStateSaver; it stays null until the row is first scrolled.
     */
    private var savedLayoutState: Parcelable? = null

    /** Keeps this row's scroll position while the shared list shows this row's cards. */
    private val layoutStateSaver = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.adapter === carouselAdapter) {
                savedLayoutState = recyclerView.layoutManager?.onSaveInstanceState()
            }
        }
    }

    override fun onBind(binding: HeaderListBinding) {
        // Removing the listener first keeps it from being added twice when the same view is bound
        // again.
        binding.list.removeOnScrollListener(layoutStateSaver)
        val state = savedLayoutState
        // With no saved state the row starts at position zero instead of keeping whatever offset
        // the reused view had.
        if (state != null) binding.list.layoutManager?.onRestoreInstanceState(state) else binding.list.scrollToPosition(0)
        binding.list.addOnScrollListener(layoutStateSaver)

        // Only the following-suggestion row passes a settings tooltip, anchored on the settings
        // button, to addTooltip.
        if(uiModel.suggestionType == MyHomeViewModel.Section2.SUGGESTION_FOLLOWING) {
            uiModel.addTooltip.invoke(
                binding.header.positiveButton.createIconBalloon(binding.root.context.getString(StringIds.settingsTooltip), "SETTINGS"),
                binding.header.positiveButton)
        }

        // title
        binding.header.negativeButton.visibility = if (!this.uiModel.title.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.header.negativeButton.text = this.uiModel.title
        binding.header.negativeButton.setIcon(this.uiModel.titleIcon?.let {
            ResourceDrawables.getDrawable(binding.root.context, it)
        })
        binding.header.negativeButton.isClickable = this.uiModel.titleClickListener != null
        // Forwards to titleClickListener with the row's suggestion type; nothing happens when that
        // listener is null.
        binding.header.negativeButton.setOnClickListener { onTitleClick(uiModel, it) }

        // settings
        binding.header.positiveButton.visibility = if (uiModel.settingsLabel != null) View.VISIBLE else View.GONE
        binding.header.positiveButton.text = uiModel.settingsLabel
        uiModel.settingsIcon?.let {
            binding.header.positiveButton.setIcon(ResourceDrawables.getDrawable(binding.root.context, it))
        }
        binding.header.positiveButton.isClickable = uiModel.settingsClickListener != null
        binding.header.positiveButton.setOnClickListener {
            onSettingsClick(uiModel, it)
        }

        // With no bookmarks the list is hidden while the header stays visible.
        binding.list.visibility = if (uiModel.bookmarks.isNotEmpty()) View.VISIBLE else View.GONE
        // Skips reassignment when this adapter is already attached, so the list is not reset on
        // every bind.
        if (binding.list.adapter != carouselAdapter) {
            binding.list.adapter = carouselAdapter
        }
        // Decorations pile up across rebinds, so the spacing is added only when the list has none;
        // the last card gets no trailing space.
        if (binding.list.itemDecorationCount < 1) {
            ItemSpacingDecoration(binding.list.context, 0).apply { setDecorateLastItem(false) }.also {
                binding.list.addItemDecoration(it)
            }
        }

        // A card shows loading when its bookmark id equals isLoadingBookmarkId; with ids "b1" and
        // "b2" and isLoadingBookmarkId "b2", only the second card loads, and null marks none.
        carouselAdapter.submitList(uiModel.bookmarks.map {
            BookmarkCardItem(BookmarkUiModel(it,
                it.id == uiModel.isLoadingBookmarkId,
                onBookmarkClickListener = uiModel.onBookmarkClickListener,
                onBookmarkDeleteListener = {bookmark-> onRemoveBookmark(uiModel, bookmark) },
                uiModel.suggestionType,
                onAddBookmarkTooltip = uiModel.addBookmarkTooltip))
        })
    }

    /**
     * Inflated unattached because the list adds the view to parent itself.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup) = HeaderListBinding.inflate(inflater, parent, false)

    private fun onTitleClick(model: SuggestionsFollowingCarouselUiModel, view: View) {
        model.titleClickListener?.invoke(model.suggestionType)
    }

    private fun onSettingsClick(model: SuggestionsFollowingCarouselUiModel, view: View) {
        model.settingsClickListener?.invoke(model.suggestionType)
    }

    /**
     * Adds the row's suggestion type, which the card's delete callback does not supply.
     */
    private fun onRemoveBookmark(model: SuggestionsFollowingCarouselUiModel, it: Bookmark) {
        model.onRemoveBookmarkClickListener(it, model.suggestionType)
    }
}
