package app.items

import E.b_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.consent2.imageUrlForSize
import app.consent2.loadImage
import app.consent2.showLoadingSpinner
import app.R.drawable as AppConstants
import core.ServiceLocator
import app.R.string as StringIds
import app.myhome.BookmarkUiModel
import app.ui.binding.CardItemBinding
import ui.recycler.BindableItem

class BookmarkItem2(
    private val bookmarkUiModel: BookmarkUiModel,
) : BindableItem<BookmarkUiModel, CardItemBinding>(bookmarkUiModel) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): CardItemBinding = CardItemBinding.inflate(inflater, parent, false)

    override fun onBind(binding: CardItemBinding) {
        val bookmark = bookmarkUiModel.bookmark
        binding.image.loadImage(bookmark.images?.imageUrlForSize())
        binding.overTitle.isVisible = !bookmark.overTitle.isNullOrEmpty()
        // The author is made invisible and keeps its space, while an empty over-title collapses
        // entirely.
        binding.author.isInvisible = bookmark.author.isNullOrEmpty()
        binding.overTitle.text = bookmark.overTitle
        binding.captionText.text = bookmark.title
        binding.author.text = bookmark.author
        // A null read flag counts as unread.
        binding.read.isVisible = bookmark.read == true
        binding.type.isVisible = bookmark.type?.icon != null
        // Without an icon the old image stays set, but the line above hides the view.
        bookmark.type?.icon?.let { binding.type.setImageResource(it) }
        binding.type.contentDescription = bookmark.type?.contentDescription
        // The divider is hidden only when isLastItem is exactly true; null keeps it shown.
        binding.divider.isGone = bookmarkUiModel.isLastItem == true
        binding.root.setOnClickListener { onItemClick(bookmarkUiModel, it) }
        binding.delete.contentDescription = ServiceLocator.appContext().getString(StringIds.deleteBookmark)
        binding.delete.setOnClickListener { onDeleteClick(bookmarkUiModel, it) }
        binding.delete.setImageDrawable(
            binding.root.context.let {
                // Only true shows the spinner; false or null shows the delete icon.
                when (bookmarkUiModel.isLoading) {
                    true -> binding.delete.showLoadingSpinner()
                    else -> b_2.f(it, AppConstants.deleteIcon)
                }
            },
        )
    }

    private fun onItemClick(bookmarkUiModel: BookmarkUiModel, view: View) {
        bookmarkUiModel.onBookmarkClickListener.invoke(bookmarkUiModel.bookmark, bookmarkUiModel.suggestionType)
    }

    private fun onDeleteClick(bookmarkUiModel: BookmarkUiModel, view: View) {
        bookmarkUiModel.onBookmarkDeleteListener.invoke(bookmarkUiModel.bookmark)
    }
}
