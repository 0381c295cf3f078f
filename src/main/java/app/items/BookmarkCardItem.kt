/*
 * Binds one bookmark to a card-detail row in a recycler list, switching between a game look and a
 * regular look based on the bookmark's type. onBind fills every view from the held BookmarkUiModel
 * and wires two click paths. A tap on the card goes to the model's click listener. A tap on the
 * bookmark icon goes through onCardToggle, which calls the delete listener, flips isBookmarked on
 * the shared bookmark object and redraws the icon in place. Because the flag is changed on the
 * model itself, a later rebind shows the toggled state.
 */
package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import app.consent2.dateTimePattern
import app.consent2.imageUrlForSize
import app.consent2.loadImage
import app.consent2.reformatDate
import app.consent2.setBase64Image
import app.consent2.showLoadingSpinner
import app.myhome.BookmarkUiModel
import app.R.dimen as AppColors
import app.R.drawable as AppConstants
import app.R.string as AppStrings
import app.R.style as StyleResources
import app.ui.binding.CardDetailBinding
import androidx.core.content.ContextCompat as ResourceDrawables
import com.solmevo.repubblica.network.models.BookmarkType
import ui.recycler.BindableItem

class BookmarkCardItem(
    private val bookmarkUiModel: BookmarkUiModel
) : BindableItem<BookmarkUiModel, CardDetailBinding>(bookmarkUiModel) {

    override fun onBind(binding: CardDetailBinding) {
        val model = bookmarkUiModel
        val bookmarkType = model.bookmark.bookmarkType

        // The toggle icon is shown only for a known, non-game type. A null type, UNKNOWN or GAME
        // all give false, so a GAME bookmark gets neither the toggle nor its tooltip.
        val isEnabled = bookmarkType != null &&
                model.bookmark.bookmarkType != BookmarkType.UNKNOWN &&
                model.bookmark.bookmarkType != BookmarkType.GAME

        // Game bookmarks carry their picture as base64 data. Every other type loads from the URL
        // chosen by imageUrlForSize, and a null images value passes null to loadImage.
        if (model.bookmark.bookmarkType == BookmarkType.GAME) {
            binding.imageOne.setBase64Image(model.bookmark.base64Image)
        } else {
            binding.imageOne.loadImage(
                model.bookmark.images?.imageUrlForSize()
            )
        }

        // A null or empty over-title, author or date hides its view with GONE, so the row
        // collapses around it.
        binding.title.visibility = if (model.bookmark.overTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.title.text = model.bookmark.overTitle
        binding.titleThree.text = model.bookmark.title
        TextViewCompat.setTextAppearance(
            binding.titleThree,
            if (model.bookmark.bookmarkType == BookmarkType.GAME) StyleResources.gameTitleAppearance else StyleResources.titleAppearance
        )
        binding.titleTwo.visibility = if (model.bookmark.author.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.titleTwo.text = model.bookmark.author
        binding.subtitle.visibility = if (model.bookmark.date.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.subtitle.text = model.bookmark.date?.reformatDate(outputFormat = dateTimePattern())

        // This card uses neither extra image, so both are hidden on every bind, which also resets
        // recycled views.
        binding.imageTwo.visibility = View.GONE
        binding.imageThree.visibility = View.GONE

        binding.root.setOnClickListener { onCardClick(model, it) }

        binding.imageFour.visibility = if (isEnabled) View.VISIBLE else View.GONE
        if (isEnabled) {
            // The tooltip callback is handed the icon only when the icon is visible.
            model.onAddTooltip?.invoke(binding.imageFour)
        }
        // isBookmarked is nullable and only an explicit true counts as bookmarked, so null reads
        // as not bookmarked.
        binding.imageFour.contentDescription = binding.root.context.getString(
            if (model.bookmark.isBookmarked == true) AppStrings.bookmarkedDescription else AppStrings.bookmarkDescription
        )
        binding.imageFour.setOnClickListener { onCardToggle(model, binding, it) }
        // While the model is loading, the result of showLoadingSpinner replaces the icon.
        // Otherwise the bookmarked or plain icon follows isBookmarked.
        binding.imageFour.setImageDrawable(
            if (model.isLoading == true){
                binding.imageFour.showLoadingSpinner()
            } else {
                ResourceDrawables.getDrawable(
                    binding.root.context,
                    if (model.bookmark.isBookmarked == true) AppConstants.bookmarkedIcon else AppConstants.bookmarkIcon
                )

            }
        )

        // AppColors is the alias for dimension resources. The info row width and the image height
        // get fixed pixel sizes per type, and reassigning layoutParams makes the view lay out
        // again at that size.
        binding.infoRow.layoutParams = binding.infoRow.layoutParams.apply {
            width = binding.root.context.resources.getDimensionPixelSize(
                if (model.bookmark.bookmarkType == BookmarkType.GAME) AppColors.gameInfoWidth else AppColors.infoWidth
            )
        }

        binding.imageOne.layoutParams = binding.imageOne.layoutParams.apply {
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

    /**
     * The delete listener is called with the bookmark whichever way the flag is about to go, and
     * then the flag is flipped locally: null or false becomes true, and true becomes false. The
     * description and icon are redrawn here directly, with no loading spinner on this path.
     */
    private fun onCardToggle(model: BookmarkUiModel, binding: CardDetailBinding, view: View) {
        model.onBookmarkDeleteListener.invoke(model.bookmark)
        model.bookmark.isBookmarked = !(model.bookmark.isBookmarked == true)
        binding.imageFour.apply {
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
