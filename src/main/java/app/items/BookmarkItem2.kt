/*
 * Renders one bookmark as a card row and sends taps back through callbacks held in its
 * BookmarkUiModel. createBinding inflates the card, and onBind copies the bookmark's fields into
 * the views and wires the row and delete-icon clicks. The two private handlers pass the tapped
 * bookmark to the model's listeners. While the model's isLoading is true, the delete icon is
 * replaced by whatever showLoadingSpinner returns.
 */
package app.items

import androidx.core.content.ContextCompat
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
        binding.thumbnailImage.loadImage(bookmark.images?.imageUrlForSize())
        // A missing overTitle hides the title with GONE and frees its space. A missing author uses
        // isInvisible instead, so the subtitle keeps its space in the layout.
        binding.titleText.isVisible = !bookmark.overTitle.isNullOrEmpty()
        binding.subtitleText.isInvisible = bookmark.author.isNullOrEmpty()
        binding.titleText.text = bookmark.overTitle
        binding.captionText.text = bookmark.title
        binding.subtitleText.text = bookmark.author
        // Comparing with true makes a null isRead count as false, which leaves the badge hidden;
        // isLastItem below works the same way, so a null keeps the divider shown.
        binding.badgeImage.isVisible = bookmark.isRead == true
        // The icon shows only when both bookmarkType and its icon are non-null; otherwise
        // setImageResource is skipped and the view stays hidden.
        binding.iconImage.isVisible = bookmark.bookmarkType?.icon != null
        bookmark.bookmarkType?.icon?.let { binding.iconImage.setImageResource(it) }
        binding.iconImage.contentDescription = bookmark.bookmarkType?.contentDescription
        binding.divider.isGone = bookmarkUiModel.isLastItem == true
        binding.root.setOnClickListener { onItemClick(bookmarkUiModel, it) }
        binding.avatarImage.contentDescription = ServiceLocator.appContext().getString(StringIds.deleteBookmark)
        binding.avatarImage.setOnClickListener { onDeleteClick(bookmarkUiModel, it) }
        binding.avatarImage.setImageDrawable(
            binding.root.context.let {
                // If isLoading is true, the drawable comes from showLoadingSpinner on the avatar
                // view. If it is false or null, the app's delete icon is used.
                when (bookmarkUiModel.isLoading) {
                    true -> binding.avatarImage.showLoadingSpinner()
                    else -> ContextCompat.getDrawable(it, AppConstants.deleteIcon)
                }
            },
        )
    }

    private fun onItemClick(bookmarkUiModel: BookmarkUiModel, view: View) {
        // The row click forwards the bookmark together with the model's suggestionType; the delete
        // click below forwards only the bookmark.
        bookmarkUiModel.onBookmarkClickListener.invoke(bookmarkUiModel.bookmark, bookmarkUiModel.suggestionType)
    }

    private fun onDeleteClick(bookmarkUiModel: BookmarkUiModel, view: View) {
        bookmarkUiModel.onBookmarkDeleteListener.invoke(bookmarkUiModel.bookmark)
    }
}
