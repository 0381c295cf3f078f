package app.editions.downloaded

import analytics.AnalyticsTracker
import analytics.ScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.consent2.UserPreferences
import app.consent2.fadeInWithSlide
import app.consent2.navigateDirection
import app.newspaper.adapters.BookmarkItem
import app.ui.binding.TextListBinding
import com.solmevo.repubblica.network.models.NewspaperBookmark
import com.solmevo.repubblica.network.models.ToolbarConfig
import ui.base.BaseFragment2
import ui.recycler.ItemSpacingDecoration
import ui.recycler.SectionAdapter

/**
 * Fragment che mostra la lista dei segnalibri salvati.
 *
 * @constructor Crea un'istanza del fragment dei segnalibri.
 */
class BookmarksFragment : BaseFragment2() {
    // ─── Constants ──────────────────────────────────────────────────────────────
    override val screenName: String = "homepage_sezione_lista"
    private val bookmarksRoute = "app://news.example/edicola/articoli-salvati"
    /**
     * KClass.toString gives "class " followed by the qualified class name, and this is what is
     * reported as the screen class.
     */
    private val className3 = BookmarksFragment::class.toString()
    override val className: String get() = className3

    // ─── Views ───────────────────────────────────────────────────────────────────
    private val binding: TextListBinding by lazy { createBinding() }
    /**
     * Created once per fragment instance. Because the lazy binding is also kept, the same adapter
     * and views are reused when the view is recreated.
     */
    private val bookmarksAdapter = SectionAdapter()

    /**
     * Nome della schermata usato per il tracciamento
     */
    override val defaultName: String get() = bookmarksRoute

    /**
     * Crea il ViewBinding per il layout del fragment.
     *
     * @return Il binding creato.
     */
    private fun createBinding() = TextListBinding.inflate(LayoutInflater.from(context))

    /**
     * Nessuna configurazione della toolbar per questa schermata.
     *
     * @param toolbarConfig La configurazione di toolbar.
     */
    override fun applyToolbarConfig(toolbarConfig: ToolbarConfig) {
    }

    /**
     * Apre l'articolo segnalibro a tutto schermo
     *
     * @param bookmark Il bookmark relativo all'articolo.
     */
    private fun onBookmarkClickListener(bookmark: NewspaperBookmark) {
        findNavController().navigateDirection(
            NewspaperFragmentDirections.actionNewspaperFragmentToNewspaperBookmarkReaderFragment(bookmark)
        )
    }

    /**
     * Traccia la visualizzazione della schermata dei segnalibri.
     */
    private fun trackScreenView() {
        AnalyticsTracker.logScreenView(
            ScreenData(
                screenName = defaultName,
                screenClass = className,
                refString = "app_salvati",
                pageType = screenName,
                article_cat_1 = "sfoglio news"
            )
        )
    }

    /**
     * Returns the same lazily inflated root every time, so it is not created again for each new
     * view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = binding.root

    /**
     * Imposta l'adapter e aggiorna la lista dei segnalibri
     */
    private fun updateList() {
        with(binding) {
            // Imposta l'adapter alla prima visualizzazione
            if (recyclerView.adapter == null) {
                recyclerView.adapter = bookmarksAdapter
                val spacing = ItemSpacingDecoration(requireContext(), 1)
                recyclerView.addItemDecoration(spacing)
            }
            // Submits the list items as BookmarkItem objects with click handlers
            // Mostra il contenuto nella recyclerview dopo aver inserito gli item
            bookmarksAdapter.submitList(UserPreferences.getNewsstandBookmarks()?.map { bookmark ->
                BookmarkItem(bookmark, ::onBookmarkClickListener)
            }) {
                // The list is revealed only after the submitted items are applied.
                revealList()
            }
        }
    }

    /**
     * Mostra la lista con un'animazione di comparsa
     */
    private fun revealList() {
        binding.recyclerView.fadeInWithSlide(binding.root)
    }

    override fun onResume() {
        super.onResume()
        with(binding) {
            // Mostra il messaggio di lista vuota solo se non ci sono segnalibri
            titleView.visibility = if (UserPreferences.getNewsstandBookmarks()
                    .isNullOrEmpty()
            ) View.VISIBLE else View.GONE
            // The bookmark list is read from preferences separately for each check.
            recyclerView.visibility = if (UserPreferences.getNewsstandBookmarks()
                    .isNullOrEmpty()
            ) View.GONE else View.VISIBLE

            // When the bookmarks become empty, the adapter keeps its old items, but the list stays
            // hidden.
            if (!UserPreferences.getNewsstandBookmarks().isNullOrEmpty()) {
                updateList()
            }

            // Tracked on every resume, whether or not there are any bookmarks.
            trackScreenView()
        }
    }

}
