package app.myhome

import com.solmevo.repubblica.network.models.Newsletter

/**
 * The generated equals still compares all four properties; only the hash ignores the listeners and
 * isLoading.
 */
data class NewsletterUiModel(
    val newsletter: Newsletter,
    val isLoading: Boolean?,
    val onNewsletterClickListener: (Newsletter) -> Unit,
    val onNewsletterDeleteListener: (Newsletter) -> Unit
) {
    // Hash only by the newsletter; the listeners and UI state are left out.
    override fun hashCode(): Int = newsletter.hashCode()
}
