package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import app.consent2.dateTimePattern
import app.consent2.imageUrlForSizeDefault
import app.consent2.loadImageDefault
import app.consent2.reformatDateDefault
import app.consent2.setBase64Image
import app.consent2.showLoadingSpinner
import app.myhome.BookmarkUiModel
import app.R.dimen as AppColors
import app.R.drawable as AppConstants
import app.R.string as AppStrings
import app.R.style as StyleResources
import app.ui.binding.CardDetailBinding
import app.util.ResourceDrawables
import com.solmevo.repubblica.network.models.BookmarkType
import ui.recycler.BindableItem

/**
 * Larger card for one bookmark. GAME bookmarks use an inline base64 image, the game title style
 * and the game sizes.
 */
class BookmarkCardItem(
    private val bookmarkUiModel: BookmarkUiModel
) : BindableItem<BookmarkUiModel, CardDetailBinding>(bookmarkUiModel) {

    override fun onBind(binding: CardDetailBinding) {
        val model = bookmarkUiModel
        val bookmarkType = model.bookmark.bookmarkType

        // The toggle is hidden for null, UNKNOWN and GAME types.
        val isEnabled = bookmarkType != null &&
                model.bookmark.bookmarkType != BookmarkType.UNKNOWN &&
                model.bookmark.bookmarkType != BookmarkType.GAME

        if (model.bookmark.bookmarkType == BookmarkType.GAME) {
            // GAME images come from base64Image instead of the image URLs.
            binding.image.setBase64Image(model.bookmark.base64Image)
        } else {
            binding.image.loadImageDefault(
                model.bookmark.images?.imageUrlForSizeDefault()
            )
        }

        binding.overTitle.visibility = if (model.bookmark.overTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.overTitle.text = model.bookmark.overTitle
        binding.titleThree.text = model.bookmark.title
        // The style is set on every bind so that a recycled view does not keep the style of the
        // other kind.
        TextViewCompat.setTextAppearance(
            binding.titleThree,
            if (model.bookmark.bookmarkType == BookmarkType.GAME) StyleResources.gameTitleAppearance else StyleResources.titleAppearance
        )
        binding.author.visibility = if (model.bookmark.author.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.author.text = model.bookmark.author
        // The date is hidden when null or empty, and shown reformatted to dateTimePattern().
        binding.date.visibility = if (model.bookmark.date.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.date.text = model.bookmark.date?.reformatDateDefault(outputPattern = dateTimePattern())

        // This card never shows the read badge or the type icon.
        binding.read.visibility = View.GONE
        binding.type.visibility = View.GONE

        binding.root.setOnClickListener { onCardClick(model, it) }

        binding.delete.visibility = if (isEnabled) View.VISIBLE else View.GONE
        if (isEnabled) {
            // This card uses onAddTooltip, not onAddBookmarkTooltip.
            model.onAddTooltip?.invoke(binding.delete)
        }
        binding.delete.contentDescription = binding.root.context.getString(
            if (model.bookmark.isBookmarked == true) AppStrings.bookmarkedDescription else AppStrings.bookmarkDescription
        )
        binding.delete.setOnClickListener { onCardToggle(model, binding, it) }
        binding.delete.setImageDrawable(
            if (model.isLoading == true){
                binding.delete.showLoadingSpinner()
            } else {
                ResourceDrawables.getDrawable(
                    binding.root.context,
                    if (model.bookmark.isBookmarked == true) AppConstants.bookmarkedIcon else AppConstants.bookmarkIcon
                )

            }
        )

        // Width and height are set on every bind, so views recycled between GAME and other
        // bookmarks get the matching size. Assigning layoutParams requests a new layout.
        binding.infoRow.layoutParams = binding.infoRow.layoutParams.apply {
            width = binding.root.context.resources.getDimensionPixelSize(
                if (model.bookmark.bookmarkType == BookmarkType.GAME) AppColors.gameInfoWidth else AppColors.infoWidth
            )
        }

        binding.image.layoutParams = binding.image.layoutParams.apply {
            height = binding.root.context.resources.getDimensionPixelSize(
                if (model.bookmark.bookmarkType == BookmarkType.GAME) AppColors.gameImageHeight else AppColors.imageHeight
            )
        }

    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): CardDetailBinding =
        CardDetailBinding.inflate(inflater, parent, false)

    // Functions

    private fun onCardClick(model: BookmarkUiModel, view: View) {
        model.onBookmarkClickListener.invoke(model.bookmark, model.suggestionType)
    }

    private fun onCardToggle(model: BookmarkUiModel, binding: CardDetailBinding, view: View) {
        // The listener runs before the flag flips, so it sees the old isBookmarked. Null then
        // becomes true, and the button is updated in place.
        model.onBookmarkDeleteListener.invoke(model.bookmark)
        model.bookmark.isBookmarked = !(model.bookmark.isBookmarked == true)
        binding.delete.apply {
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
}
