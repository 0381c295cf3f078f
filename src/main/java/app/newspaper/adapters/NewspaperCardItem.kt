/*
 * Binds an edition card with a cover image and formatted date that either opens the edition or, in
 * selection mode, toggles its checked state. The model's isChecking flag picks the tap action,
 * while isCheckable and isChecked drive the card's checkable state and the root's long press. Taps
 * on the image and on the root are debounced separately, each through a tag on its own view. The
 * image request is cancelled and the drawable cleared when the view is detached or recycled.
 */
package app.newspaper.adapters

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.consent2.boldFirstWord
import app.consent2.capitalize
import app.consent2.loadImage
import app.consent2.reformatDate
import app.ui.binding.VideoCardBinding
import coil.dispose
import app.editions.downloaded.EditionCardModel as NewspaperSmallUiModel
import app.R.drawable as AppConstants
import app.R.id as Ids
import ui.recycler.BindableItem

class NewspaperCardItem(
    val newspaper: NewspaperSmallUiModel
) : BindableItem<NewspaperSmallUiModel, VideoCardBinding>(newspaper)  {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = VideoCardBinding.inflate(inflater, parent, false)

    override fun onBind(binding: VideoCardBinding) {
        binding.videoImage.loadImage(
            newspaper.edition.thumbnailUrl,
            AppConstants.placeholderImage,
        )
        binding.titleText.text = newspaper.edition.publicationDate
            ?.let { it.reformatDate() }
            ?.capitalize()
            ?.boldFirstWord()


        // Ignores repeated clicks within 500 ms
        binding.videoImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val now = SystemClock.elapsedRealtime()
                val lastClickTime = view.getTag(Ids.lastClickTime) as? Long
                // This uses the same 500 ms gate as the root listener, but the tag is on the image
                // view, so the two views are timed independently.
                if (now - (lastClickTime ?: 0L) >= 500L) {
                    view.setTag(Ids.lastClickTime, now)
                    if (!newspaper.isChecking) {
                        newspaper.onOpenClickListener?.invoke(newspaper.edition)
                        return
                    }
                    // Passes the inverse of the current isChecked; the card's checked state is set
                    // from the model in onBind, not here.
                    newspaper.onCheckedChangeListener?.invoke(newspaper, !newspaper.isChecked)
                }
            }
        })
        binding.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val now = SystemClock.elapsedRealtime()
                val lastClickTime = view.getTag(Ids.lastClickTime) as? Long
                if (now - (lastClickTime ?: 0L) >= 500L) {
                    view.setTag(Ids.lastClickTime, now)
                    if (!newspaper.isChecking) {
                        newspaper.onOpenClickListener?.invoke(newspaper.edition)
                        return
                    }
                    newspaper.onCheckedChangeListener?.invoke(newspaper, !newspaper.isChecked)
                }
            }
        })

        // The image toggles selection on long press even when isCheckable is false, unlike the
        // root's long press below.
        binding.videoImage.setOnLongClickListener {
            newspaper.onCheckedChangeListener?.invoke(newspaper, !newspaper.isChecked )
            true  // Consume the long press
        }
       binding.root.isCheckable = newspaper.isCheckable
        // This runs after setOnClickListener, which marks the root clickable, so a card that is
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
            // Clears a long-press listener left from an earlier bind of this reused view.
            binding.root.setOnLongClickListener(null)
        }
    }

    override fun onViewDetached(binding: VideoCardBinding) {
        binding.videoImage.dispose()
        // Clearing the drawable too means a reused card shows no stale cover before the next load
        // finishes.
        binding.videoImage.setImageDrawable(null)
    }

    override fun onViewRecycled(binding: VideoCardBinding) {
        super.onViewRecycled(binding)
        binding.videoImage.dispose()
        binding.videoImage.setImageDrawable(null)

    }
}
