/*
 * Binds one bookmark to a compact list row with a thumbnail, a type icon, a read badge and a
 * divider. onBind reads the held BookmarkUiModel, and the row splits its taps between two targets.
 * The bookmark icon runs onBookmarkClick, which calls the delete listener and flips isBookmarked
 * on the shared bookmark. A tap anywhere else on the row goes to onRemoveClick, which passes the
 * bookmark and suggestion type to the model's click listener.
 */
package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.consent2.imageUrlForSize
import app.consent2.loadImage
import app.consent2.showLoadingSpinner
import app.myhome.BookmarkUiModel
import app.R.drawable as AppConstants
import app.R.string as AppStrings
import app.ui.binding.CardItemBinding
import androidx.core.content.ContextCompat as ResourceDrawables
import com.solmevo.repubblica.network.models.BookmarkType
import ui.recycler.BindableItem

class BookmarkItem(
    private val bookmarkUiModel: BookmarkUiModel
) : BindableItem<BookmarkUiModel, CardItemBinding>(bookmarkUiModel) {

    override fun onBind(binding: CardItemBinding) {
        val model = bookmarkUiModel
        val bookmarkType = model.bookmark.bookmarkType

        // Unlike the card-detail variant, GAME counts as enabled here. Only a null or UNKNOWN type
        // hides the bookmark icon.
        val isEnabled =  bookmarkType != null && model.bookmark.bookmarkType != BookmarkType.UNKNOWN

        // The top content padding is forced to 0, while left, right and bottom keep their current
        // values.
        binding.root.setContentPadding(
            binding.root.contentPaddingLeft,
            0,
            binding.root.contentPaddingRight,
            binding.root.contentPaddingBottom
        )

        binding.thumbnailImage.loadImage(
            model.bookmark.images?.imageUrlForSize()
        )

        binding.titleText.visibility =
            if (model.bookmark.overTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A missing author uses INVISIBLE rather than GONE, so the subtitle still takes up its
        // space.
        binding.subtitleText.visibility =
            if (model.bookmark.author.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        binding.titleText.text = model.bookmark.overTitle
        binding.captionText.text = model.bookmark.title
        binding.subtitleText.text = model.bookmark.author
        // isRead and isLastItem are nullable, and only true shows the badge or hides the divider.
        // As a result, the last row has no line under it.
        binding.badgeImage.visibility =
            if (model.bookmark.isRead == true) View.VISIBLE else View.GONE
        // The type icon shows only when the type exists and has an icon. Its content description
        // follows the type and becomes null when the type is null.
        binding.iconImage.visibility =
            if (model.bookmark.bookmarkType?.icon == null) View.GONE else View.VISIBLE
        model.bookmark.bookmarkType?.icon?.let { binding.iconImage.setImageResource(it) }
        binding.iconImage.contentDescription = model.bookmark.bookmarkType?.contentDescription
        binding.divider.visibility =
            if (model.isLastItem == true) View.GONE else View.VISIBLE

        binding.avatarImage.visibility = if (isEnabled) View.VISIBLE else View.GONE
        if (isEnabled) {
            model.onAddBookmarkTooltip?.invoke(binding.avatarImage)
        }
        binding.avatarImage.contentDescription = binding.root.context.getString(
            if (model.bookmark.isBookmarked == true) AppStrings.bookmarkedDescription else AppStrings.bookmarkDescription
        )

        binding.avatarImage.setOnClickListener { onBookmarkClick(model, binding, it) }

        // While loading, the spinner drawable replaces the icon. Otherwise the bookmarked or plain
        // icon is chosen from an explicit true.
        binding.avatarImage.setImageDrawable(
            if (model.isLoading == true) {
                binding.avatarImage.showLoadingSpinner()
            } else {
                ResourceDrawables.getDrawable(
                    binding.root.context,
                    if (model.bookmark.isBookmarked == true) AppConstants.bookmarkedIcon else AppConstants.bookmarkIcon
                )
            }
        )

        // The item itself is passed, and onRemoveClick reads the model back from it.
        binding.root.setOnClickListener { onRemoveClick( this, it) }

    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): CardItemBinding =
        CardItemBinding.inflate(inflater, parent, false)

    // Functions

    private fun onBookmarkClick(model: BookmarkUiModel, binding: CardItemBinding, view: View) {
        // For example, with isBookmarked null, the check null == true is false, so the flag
        // becomes true and the bookmarked icon and description are shown. The delete listener runs
        // before the flip in both directions.
        model.onBookmarkDeleteListener.invoke(model.bookmark)
        model.bookmark.isBookmarked = !(model.bookmark.isBookmarked == true)
        binding.avatarImage.apply {
            contentDescription = binding.root.context.getString(
                if (model.bookmark.isBookmarked == true) AppStrings.bookmarkedDescription else AppStrings.bookmarkDescription
            )
            setImageDrawable(
                ResourceDrawables.getDrawable(
                    binding.root.context,
                    if (model.bookmark.isBookmarked == true) AppConstants.bookmarkedIcon else AppConstants.bookmarkIcon
                )
            )

        }
    }

    private fun onRemoveClick(item: BookmarkItem, view: View) {
        item.bookmarkUiModel.onBookmarkClickListener.invoke(item.bookmarkUiModel.bookmark, item.bookmarkUiModel.suggestionType)
    }
}
