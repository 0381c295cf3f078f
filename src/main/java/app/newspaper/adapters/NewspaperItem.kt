/*
 * Binds an edition card with a cover photo and formatted date, optionally forcing its width from
 * the model. Taps on the photo or the root open the edition, or toggle selection when the model's
 * isChecking is set; unlike the other card items, these taps are not debounced. A long press on
 * the photo always toggles selection, while the root's long press is set only when isCheckable.
 * Pending image loads are cancelled on detach or recycle.
 */
package app.newspaper.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.consent2.boldFirstWord
import app.consent2.capitalize
import app.consent2.loadImage
import app.consent2.reformatDate
import app.ui.binding.PhotoCardBinding
import coil.dispose
import app.editions.downloaded.EditionCardModel as NewspaperSmallUiModel
import app.R.drawable as AppConstants
import ui.recycler.BindableItem

class NewspaperItem(
    private val newspaper: NewspaperSmallUiModel
) : BindableItem<NewspaperSmallUiModel, PhotoCardBinding>(newspaper) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = PhotoCardBinding.inflate(inflater, parent, false)

    override fun onBind(binding: PhotoCardBinding) {
        // A null itemWidth keeps the layout's own width; otherwise toInt truncates, so 180.9
        // becomes 180.
        newspaper.itemWidth?.let { width ->
            val params = binding.root.layoutParams
            params?.width = width.toInt()
            binding.root.layoutParams = params
        }

        binding.photoImage.loadImage(
            newspaper.edition.thumbnailUrl,
            AppConstants.placeholderImage,
        )

        binding.titleText.text = newspaper.edition.publicationDate
            ?.let { it.reformatDate() }
            ?.capitalize()
            ?.boldFirstWord()



        binding.photoImage.setOnClickListener {
            if (!newspaper.isChecking) {
                newspaper.onOpenClickListener?.invoke(newspaper.edition)
            } else {
                newspaper.onCheckedChangeListener?.invoke(
                    newspaper,
                    !newspaper.isChecked
                )
            }


        }


        binding.root.setOnClickListener {
            if (!newspaper.isChecking) {
                newspaper.onOpenClickListener?.invoke(newspaper.edition)
            } else {
                newspaper.onCheckedChangeListener?.invoke(
                    newspaper,
                    !newspaper.isChecked
                )
            }

        }
        // The photo's long press toggles selection whether or not the card is checkable.
        binding.photoImage.setOnLongClickListener {
        newspaper.onCheckedChangeListener?.invoke(
            newspaper,
            !newspaper.isChecked
        )
        true
    }
        binding.root.isCheckable = newspaper.isCheckable
        // This comes after setOnClickListener, which marks the root clickable, so a card that is
        // not checkable ends up not clickable.
        binding.root.isClickable = newspaper.isCheckable
        binding.root.isChecked = newspaper.isChecked

        if(newspaper.isCheckable){
            binding.root.setOnLongClickListener {
                newspaper.onCheckedChangeListener?.invoke(
                    newspaper,
                    !newspaper.isChecked
                )
                true
            }
        } else {
            // Removes a long-press listener kept from an earlier bind when the view is reused.
            binding.root.setOnLongClickListener(null)
        }
    }
    override fun onViewDetached(binding: PhotoCardBinding) {
        // Only the load is cancelled here; the current drawable is left in place.
        binding.photoImage.dispose()
    }

    override fun onViewRecycled(binding: PhotoCardBinding) {
        super.onViewRecycled(binding)
        binding.photoImage.dispose()
    }
}
