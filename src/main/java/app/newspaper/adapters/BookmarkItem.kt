/*
 * Binds a bookmarked newspaper entry into an article card. The card shows a title, an optional
 * date prefix and a subtitle looked up from remote configuration, and a click hands the bookmark
 * back to the caller. The title comes from the content details title, and resolveTitle supplies a
 * fallback through other title fields.
 */
package app.newspaper.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.consent2.longDatePattern
import app.consent2.normalizeTitleCase
import app.consent2.orDefault
import app.consent2.reformatDate
import app.network.RemoteConfig
import app.ui.binding.ArticleCardBinding
import com.solmevo.repubblica.network.models.NewspaperBookmark
import ui.recycler.BindableItem

class BookmarkItem(
    private val bookmark: NewspaperBookmark,
    private val onBookmarkClick: (NewspaperBookmark) -> Unit
) : BindableItem<NewspaperBookmark, ArticleCardBinding>(bookmark) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = ArticleCardBinding.inflate(inflater, parent, false)


    override fun onBind(binding: ArticleCardBinding) {
        val detailText = bookmark.contentDetails
            ?.title
            .orDefault { bookmark.resolveTitle() }

        binding.titleText.text = detailText

        val normalizedDate = bookmark.publicationDate
            ?.let { it.reformatDate(outputFormat = longDatePattern()) }
            ?.normalizeTitleCase()

        // A missing date gives empty text rather than a lone separator, while a present date is
        // followed by " - ".
        binding.dateText.text = normalizedDate?.let { "$it - " }.orEmpty()

        // The lookup is keyed by the edition token; with no entry the subtitle is set to null.
        val additionalInfo = RemoteConfig.newspaperAdditionalInfo[bookmark.editionToken]
        binding.subtitleText.text = additionalInfo?.offlineName


        binding.root.setOnClickListener {
            onBookmarkClick(bookmark)
        }
    }

    private fun NewspaperBookmark.resolveTitle(): String {

        val target = contentDetails
        // If secondaryTitle is null, the safe call yields null, so tertiaryTitle and fallbackTitle
        // are skipped and the fallbackValue branch below decides.
        val baseTitle = if (target != null) {
            target.secondaryTitle?.orDefault {
                target.tertiaryTitle.orDefault { target.fallbackTitle }
            }
        } else {
            null
        }

        // As a last resort this uses the string form of fallbackValue, or an empty string when the
        // details or that value are null, so the result is never null.
        return baseTitle.orDefault {
            contentDetails?.fallbackValue?.toString().orEmpty()
        }
    }

}
