/*
 * Shows the top-anchored drawer menu as a dialog, with a search box and a list of sections taken
 * from remote configuration. onCreate sets the dialog style, onCreateDialog positions the window,
 * and onCreateView inflates the binding. onViewCreated wires the search and close controls, then
 * builds the list. Visible sections are ordered, grouped by content kind and turned into one list
 * item per supported group. Taps on sections either navigate through MenuNavActions or are passed
 * to deep-link handling, and a submitted search opens a search session and navigates to its URL.
 */
package com.solmevo.repubblica.ui.menu

import analytics.AnalyticsTracker
import analytics.ScreenData
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import ui.base.BaseFragment
import com.solmevo.repubblica.network.models.ContentKind
import com.solmevo.repubblica.network.models.Section
import app.network.RemoteConfig
import app.ui.binding.ListScreenBinding
import items.SectionGroupItem
import items.SubscriptionItem
import ui.recycler.GridSpacingDecoration
import ui.recycler.SectionAdapter
import app.R.style as StyleResources
import search.SearchFactory
import app.consent2.buildTrackingUrl
import app.consent2.navigateDirection
import app.consent2.withQueryParam
import ui.recycler.BindableItem
import java.util.Locale

class RepDrawerMenu : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws, so every use must come after the
     * view exists.
     */
    private lateinit var binding: ListScreenBinding
    /**
     * Created with the fragment rather than the view, so it survives view recreation;
     * populateSections attaches it only when the list has none.
     */
    private val adapter = SectionAdapter()

    private val menuUrl = "app://repubblica/menu"
    /**
     * The fixed menu URL, used as the analytics screen name in submitSearch.
     */
    override val sectionName: String
        get() = menuUrl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, StyleResources.dialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The window can be null, hence the safe calls; the dialog is pinned to the top and
            // uses the menu animation style.
            window?.setGravity(Gravity.TOP)
            window?.attributes?.windowAnimations = StyleResources.dialogAnimation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keyboard's Done action and the search field's end icon both end in submitSearch.
        binding.searchInput.setOnEditorActionListener(::onEditorAction)
        binding.searchLayout.setEndIconOnClickListener(::onEndIconClick)
        // dismissAllowingStateLoss lets the close button work even after the fragment's state has
        // been saved.
        binding.actionButton.setOnClickListener(::onCloseClick)

        populateSections()
    }

    /**
     * Returns true only for Done, consuming it; any other action returns false and keeps the
     * default editor handling.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?) = when (actionId) {
        EditorInfo.IME_ACTION_DONE -> {
            submitSearch()
            true
        }
        else -> false
    }

    private fun onEndIconClick(view: View) = submitSearch()
    private fun onCloseClick(view: View) = dismissAllowingStateLoss()

    /**
     * The outer apply is skipped when the factory or session is null, so the search is neither
     * logged nor navigated.
     */
    private fun submitSearch() {
        // The query parameter is set from the current input text. The chained apply returns the
        // same session, so the second block runs on the session that already has the query.
        SearchFactory.create(RemoteConfig.searchUrl)?.openSession()?.apply {
            setParam(RemoteConfig.searchQueryParam, binding.searchInput.text.toString())
        }?.apply {
            val screenData = ScreenData(
                screenName = sectionName,
                screenClass = RepDrawerMenu::class.toString(),
                pageType = "dettaglio_altro"
            )
            // The text is read again here, so the logged term matches the one put into the
            // session.
            AnalyticsTracker.logSearch(screenData, binding.searchInput.text.toString())
            // The session's URL gets ref=RHHD-M added before the app moves to the detail screen.
            findNavController().navigateDirection(
                MenuNavActions.toDetail(currentUrl().toString().withQueryParam("ref", "RHHD-M"))
            )
        }
    }


    private fun populateSections() {
        val items = mutableListOf<BindableItem<*, *>>()

        // populateSections runs on every onViewCreated, so this guard keeps 24-unit spacing
        // decorations from stacking on a recycled list.
        if (binding.resultsList.itemDecorationCount < 1) {
            binding.resultsList.addItemDecoration(
                GridSpacingDecoration(24, includeBottom = false, includeTop = true, includeEdgeEnd = true)
            )
        }

        if (binding.resultsList.adapter == null) {
            binding.resultsList.adapter = adapter
        }

        // `isVisible == true` treats null as hidden. Sorting comes before groupBy, and groupBy
        // keeps first-seen key order, so HEADLINE(order 1), MEDIUM(2), HEADLINE(3) yields
        // HEADLINE[1,3] first, then MEDIUM[2].
        RemoteConfig.hamburgerMenu
            .filter { it.isVisible == true }.sortedWith(SectionOrderComparator())
            .groupBy { it.type }.forEach { (type, values) ->
                when (type) {
                    // Each of these kinds becomes a single group item holding all of its sections.
                    ContentKind.HEADLINE, ContentKind.MEDIUM -> listOf(
                        SectionGroupItem(
                            type,
                            values,
                            ::onSectionClickListener
                        )
                    )
                    // Only the first subscription section after sorting is shown, and any others
                    // are dropped.
                    ContentKind.SUBSCRIPTION -> values.firstOrNull()?.let {
                        listOf(
                            SubscriptionItem(
                                it,
                                ::onSectionClickListener,
                                ::onSubscribeClickListener
                            )
                        )
                    }

                    else -> null
                }?.let {
                    items.addAll(it)
                }
            }

        // Replaces the adapter's whole list with the freshly built items.
        adapter.submitList(items)
    }

    private fun onSectionClickListener(section: Section) {
        val url = section.action.toString()

        when (section.type) {
            // Navigates only when the section has at least one subsection. The title is looked up
            // by the device language code, e.g. "it", and may be null.
            ContentKind.MEDIUM -> section.subSections?.takeIf { it.isNotEmpty() }?.let {
                findNavController().navigateDirection(
                    MenuNavActions.toSections(it.toTypedArray(), section.localizedName?.get(Locale.getDefault().language))
                )
            }

            ContentKind.SUBSCRIPTION -> {
                findNavController().navigateDirection(
                    MenuNavActions.toDetail(url.withQueryParam("ref", "RHHD-M"))
                )
            }

            ContentKind.HEADLINE -> {

                // A URL matching the remote-config deep-link pattern goes to deep-link handling
                // instead of opening the detail screen.
                if (RemoteConfig.deepLinkIdentifier.matches(url)) {
                    notifyDeepLinkReceived(url)
                } else {
                    findNavController().navigateDirection(
                        MenuNavActions.toDetail(url.withQueryParam("ref", "RHHD-M"))
                    )
                }
            }

            else -> Unit
        }
    }

    /**
     * The subscribe button opens the paywall through deep-link handling, with a tracking URL
     * marked as coming from the menu.
     */
    private fun onSubscribeClickListener() =
        notifyDeepLinkReceived(buildTrackingUrl("dsh://open/paywall", from = "menu"))

    private class SectionOrderComparator : Comparator<Section> {
        // compareValues places a null displayOrderId before any non-null one.
        override fun compare(o1: Section, o2: Section): Int = compareValues(o1.displayOrderId, o2.displayOrderId)
    }
}
