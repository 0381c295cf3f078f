/*
 * Binds one newsletter to a media card showing its image, its description, an HTML title shown as
 * plain text, its frequency label and a badge for paid newsletters. A tap on the card goes to the
 * model's click listener, and a tap on the icon goes to its delete listener. While the model is
 * loading, the icon shows a spinner instead of the delete drawable.
 */
package app.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.consent2.fromHtml
import app.consent2.loadImage
import app.consent2.showLoadingSpinner
import app.myhome.NewsletterUiModel
import app.R.drawable as AppConstants
import app.ui.binding.MediaCardBinding
import androidx.core.content.ContextCompat as ResourceDrawables
import ui.recycler.BindableItem

class NewsletterItem(
    private val newsletterUiModel: NewsletterUiModel
) : BindableItem<NewsletterUiModel, MediaCardBinding>(newsletterUiModel) {

    override fun onBind(binding: MediaCardBinding) {
        val newsletter = newsletterUiModel.newsletter

        binding.thumbnailImage.loadImage(newsletter.image)
        binding.statusText.text = newsletter.description
        // A null title or frequency gives an empty string, which clears any text left over from a
        // recycled view.
        binding.titleText.text = newsletter.title?.fromHtml()?.toString() ?: ""
        binding.subtitleText.text = newsletter.frequency?.label ?: ""

        // Subscription badge
        binding.dateText.visibility = if (newsletter.pay == true) View.VISIBLE else View.GONE

        binding.root.setOnClickListener { onItemClick(newsletterUiModel, it) }
        binding.iconImage.setOnClickListener { onDeleteClick(newsletterUiModel, it) }
        
        // Only an explicit true for isLoading shows the spinner; null or false shows the delete
        // icon.
        binding.iconImage.setImageDrawable(
            if (newsletterUiModel.isLoading == true) {
                binding.iconImage.showLoadingSpinner()
            } else {
                ResourceDrawables.getDrawable(
                    binding.root.context,
                    AppConstants.deleteIcon
                )
            }
        )

    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): MediaCardBinding =
        MediaCardBinding.inflate(inflater, parent, false)

    // Functions

    private fun onItemClick(model: NewsletterUiModel, view: View) {
        model.onNewsletterClickListener.invoke(model.newsletter)
    }

    private fun onDeleteClick(model: NewsletterUiModel, view: View) {
        model.onNewsletterDeleteListener.invoke(model.newsletter)
    }
}
