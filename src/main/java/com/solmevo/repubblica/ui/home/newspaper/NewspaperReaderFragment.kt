/*
 * Hosts a newspaper replica reader inside this fragment's container and ties it to analytics,
 * paywall, bookmarks and interstitial ads. In onStart it registers listeners on the shared twipe
 * manager, creates a PublicationOpener and, unless a reader fragment already exists, asks the view
 * model whether the publication may open; success opens a pager, logs download events and offers
 * an ad, while failure shows an error dialog and usually closes. Page-view callbacks from the
 * reader count distinct page changes toward the next interstitial. The view model's
 * preconditionsChecked flag is shared state: once set by closing or opening the paywall, onResume
 * closes the reader and the back callback stops navigating.
 */
package com.solmevo.repubblica.ui.home.newspaper

import analytics.AnalyticsTracker
import analytics.ScreenData
import analytics.events.AnalyticsEvent
import analytics.events.ArticleViewEvent
import analytics.events.PageViewEvent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.consent2.buildTrackingUrl
import app.consent2.observeResultInFragment
import app.consent2.showAlertDialogDefault
import core.ServiceLocator
import app.editions.downloaded.NewspaperReaderFragmentArgs
import app.editions.downloaded.NewspaperReaderViewModel
import app.editions.downloaded.SfoglioTracker
import app.network.RemoteConfig
import app.network.gigya.DownloadError
import app.publication.PublicationOpener
import bookmarks.Bookmark
import bookmarks.DownloadError as PaywallEvent
import app.ui.binding.FragmentHostBinding
import ads.interstitial.AdInterstitialDialog
import com.facebook.react.bridge.UiThreadUtil
import com.solmevo.repubblica.network.models.Edition
import com.solmevo.repubblica.ui.MainActivity
import ui.base.BaseFragment2

class NewspaperReaderFragment : BaseFragment2(), SfoglioTracker {

    /**
     * Inflated once with no parent, so every call to onCreateView returns the same root view.
     */
    private val binding by lazy {
        FragmentHostBinding.inflate(LayoutInflater.from(context))
    }

    private val readerViewModel: NewspaperReaderViewModel by viewModels()

    /**
     * Stays null until onStart reaches the point where a package id exists, so calls through it
     * before then do nothing.
     */
    private var replicaReader: PublicationOpener? = null
    /**
     * Counts distinct page changes since the last interstitial; reset to zero on each start and
     * after an ad is shown.
     */
    private var adCounter: Int = 0
    /**
     * Starts at 1, so a first page-view event for page 1 is not counted as a change.
     */
    private var currentPage: Int = 1

    // Categoria e contenuto dell'ultimo articolo tracciato; usati nel
    // tracciamento del salvataggio articolo.
    private var sfoglioCategoria: String = ""
    private var sfoglioContenuto: String = ""

    /**
     * Holds the navigation arguments, not a view model; the lazy properties below read edition,
     * page type, ref and targeting from it.
     */
    private val sfoglioViewModel: NewspaperReaderFragmentArgs by navArgs()
    private val edition: Edition by lazy { (sfoglioViewModel.edition) }
    private val categoryName: String by lazy { (sfoglioViewModel.pagetype) }
    private val sfoglioId: String by lazy { (sfoglioViewModel.analyticsRef) }
    /**
     * A missing targeting client becomes an empty string, which blocks interstitials unless the
     * edition token is in the always-show list.
     */
    private val adSection: String by lazy { (sfoglioViewModel.targetingClient).orEmpty() }
    /**
     * Falls back to 14 page changes when remote config has no interstitial setting.
     */
    private val adFrequency: Int by lazy {
        RemoteConfig.gamBannerConfigurations?.interstitialSettings?.pagesBeforeShow ?: 14
    }

    /**
     * Takes the first non-null of analytics name, name, offline name and token, lowercased; for
     * example an edition with only name "Roma" gives "roma".
     */
    private val editionSlug: String by lazy {
        (edition.newspaperFirebaselInfo?.analyticsName
            ?: edition.name
            ?: edition.offlineName
            ?: edition.token
            ?: ""
        )
            .lowercase()
    }

    private val analyticsScreen: String by lazy {
        val basePath = if (edition.newspaperFirebaselInfo?.type == "NEWSPAPER")
            "app://repubblica/sfoglio/quotidiano/"
        else
            "app://repubblica/sfoglio/supplemento/"
        "$basePath$editionSlug"
    }

    private fun closeReader() {
        // The reader is closed before leaving, so it is not left open after navigation. This
        // fragment navigates up itself, so the reader's close callback must not navigate too.
        readerViewModel.preconditionsChecked = true
        replicaReader?.closeReader()
        findNavController().navigateUp()
    }

    /**
     * Matches the failure message against known download error codes; a null or unknown code falls
     * to the unexpected-error dialog.
     */
    private fun showError(packageId: Int, publicationId: Int, errorCode: String?) {
        when (errorCode) {
            // Another download in progress is not fatal: the page still opens and only a long
            // toast is shown.
            DownloadError.OTHER_DOWNLOADS_IN_PROGRESS.code -> {
                showPage(packageId, publicationId)
                Toast.makeText(
                    activity,
                    DownloadError.OTHER_DOWNLOADS_IN_PROGRESS.message,
                    Toast.LENGTH_LONG
                ).show()
            }

            // No connection and full storage both show a blocking dialog and then leave the
            // reader.
            DownloadError.INTERNET_NOT_AVAILABLE.code -> {
                activity?.showAlertDialogDefault(
                    DownloadError.INTERNET_NOT_AVAILABLE.title,
                    DownloadError.INTERNET_NOT_AVAILABLE.message,
                    (DownloadError.INTERNET_NOT_AVAILABLE.detail)
                )
                closeReader()
            }

            DownloadError.INSUFFICIENT_STORAGE.code -> {
                activity?.showAlertDialogDefault(
                    DownloadError.INSUFFICIENT_STORAGE.title,
                    DownloadError.INSUFFICIENT_STORAGE.message,
                    (DownloadError.INSUFFICIENT_STORAGE.detail)
                )
                closeReader()
            }

            else -> {
                activity?.showAlertDialogDefault(
                    DownloadError.UNEXPECTED_ERROR.title,
                    DownloadError.UNEXPECTED_ERROR.message,
                    (DownloadError.UNEXPECTED_ERROR.detail)
                )
                closeReader()
            }
        }
    }

    /**
     * The screen name comes from the page type argument.
     */
    override val screenName: String get() = categoryName

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun hasTitle(): Boolean {
        return false
    }


    //#region (Observers)
    private fun handleReaderEvent(event: AnalyticsEvent) {
        // Forwards every reader analytics event with this edition and the analytics ref.
        trackEdition(edition = edition, event = event, ref = sfoglioId)
    }

    private fun scheduleBackNavigation() {
        // Posts the back navigation to the UI thread, so it runs there whatever thread the reader
        // calls back on.
        UiThreadUtil.runOnUiThread { navigateBack() }
    }

    private fun navigateBack() {
        Log.e("TwipeWrapTestFragment", "onBackTwipe")
        // Skips navigation when this fragment already navigated up itself or opened the paywall;
        // runCatching drops any exception from finding or using the nav controller.
        if (!readerViewModel.preconditionsChecked) {
            runCatching { findNavController().navigateUp() }
        }
    }

    private fun openPaywall(paywall: PaywallEvent) {
        val premiumEditions = RemoteConfig.premiumEditions
        // Maps the current edition token to its premium entry; when the map has none, the token
        // itself is sent.
        val token = premiumEditions[ServiceLocator.twipeManager().edition?.token ?: ""]
            ?: ServiceLocator.twipeManager().edition?.token
        notifyDeepLinkReceived(
            buildTrackingUrl(
                "dsh://open/paywall", from = "newsstand",
                edition = token
            )
        )
        // Marking preconditions as handled makes onResume close the reader once the user comes
        // back from the paywall.
        readerViewModel.preconditionsChecked = true
    }

    private fun trackSaveArticle(bookmark: Bookmark) {
        val analyticsTracker = AnalyticsTracker

        // Uses the category and content stored by the last article callback; both stay empty if no
        // article was tracked yet.
        analyticsTracker.logViewerTap(
            data = ScreenData(
                screenName = analyticsScreen,
                refString = sfoglioId,
                pageType = categoryName,
                modalita_pagina = "locked",
                page_refresh = "refresh_ce-sfoglio",
                categoria_sfoglio = sfoglioCategoria,
                contenuto_sfoglio = sfoglioContenuto,
                element = "salva_articolo_sfogliatore"
            )
        )
    }
    //#endregion


    //#region (Utilities)
    private fun showPage(packageId: Int, publicationId: Int) {
        // Builds a pager for the package and publication and hands it to the reader, then logs the
        // download and offers an interstitial at opening.
        replicaReader?.onOpenRequest(
            ServiceLocator.twipeManager().createPublicationPager(packageId, publicationId)
        )

        trackDownloadEvents()
        showAdInterstitial()
    }

    private fun trackDownloadEvents() {
        val analyticsTracker = AnalyticsTracker

        // Logs two taps in order: the local edition selection, then a download whose element
        // depends on whether the edition is a newspaper or a supplement.
        analyticsTracker.logViewerTap(
            data = ScreenData(
                screenName = analyticsScreen,
                refString = sfoglioId,
                pageType = categoryName,
                modalita_pagina = "locked",
                page_refresh = "refresh_ce-sfoglio",
                element = "selezione_edizione_locale"
            )
        )

        val elementName = if (edition.newspaperFirebaselInfo?.type == "NEWSPAPER")
            "download_sfoglio_quotidiano"
        else
            "download_sfoglio_supplemento"

        // This second event carries no page type.
        analyticsTracker.logViewerTap(
            data = ScreenData(
                screenName = analyticsScreen,
                refString = sfoglioId,
                modalita_pagina = "locked",
                page_refresh = "refresh_ce-sfoglio",
                element = elementName
            )
        )
    }
    //#endregion


    //#region (Logic)
    private fun fetchPage(packageId: Int, publicationId: Int) {
        // Uses NewspaperReaderViewModel.arePreconditionToOpenPub
        readerViewModel.arePreconditionToOpenPub(packageId, publicationId).observeResultInFragment(
            this
        ) { result ->
            onPageFetched(packageId, publicationId, result)
        }
    }

    /**
     * The pair carried by a success is ignored; only the outcome and the failure message matter.
     */
    private fun onPageFetched(packageId: Int, publicationId: Int, result: Result<Pair<Int, Int>>) {
        result.onSuccess {
            showPage(packageId, publicationId)
        }

        result.onFailure {
            showError(packageId, publicationId, it.message)
        }
    }

    /**
     * Repeated events for the same page are ignored; with a frequency of 14, the fourteenth
     * distinct change shows an ad and resets the counter, and moving back and forth between pages
     * counts each move.
     */
    private fun onPageChanged(page: Int) {
        if (page == currentPage) return

        adCounter++
        if (adCounter % adFrequency == 0) {
            showAdInterstitial()
            adCounter = 0
        }

        currentPage = page
    }

    // Conserva categoria e contenuto dell'ultimo articolo tracciato.
    private fun storeSfoglioCategory(categoria: String, contenuto: String) {
        sfoglioCategoria = categoria
        sfoglioContenuto = contenuto
    }
    //#endregion


    //#region (Lifecycle)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        // Returns the cached binding root rather than inflating from the given inflater.
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // After a close or paywall has set the flag, returning to this fragment closes the reader
        // and navigates up.
        if (readerViewModel.preconditionsChecked) {
            closeReader()
        }
    }

    override fun onStart() {
        super.onStart()

        (activity as? MainActivity)?.initAudioPlayer()

        // open paywall
        ServiceLocator.twipeManager().setErrorListener(::openPaywall)

        // Both listeners are set before the package check, so they are registered even when no
        // reader opens.
        ServiceLocator.twipeManager().setBookmarkListener(::trackSaveArticle)

        // An edition without a content package id stops here: no event subscription and no reader
        // is created.
        val packageId = edition.contentPackageId ?: return
        ServiceLocator.twipeManager().subscribeToEvents(::handleReaderEvent)
        ServiceLocator.twipeManager().edition = edition

        val replicaReader = PublicationOpener(childFragmentManager, binding.container.id)
        currentPage = 1
        adCounter = 0
        // When a reader fragment with this tag already exists in the child fragment manager, no
        // new fetch is made, so a restart does not reopen the publication.
        if (childFragmentManager.findFragmentByTag("replicaReaderFragmentTag") == null) {
            val firstPublication = edition.publications?.firstOrNull()
            // Uses the first publication's id, or the package id when there is no publication.
            val publicationId = (firstPublication?.id) ?: packageId
            fetchPage(packageId, publicationId)
        }

        this@NewspaperReaderFragment.replicaReader = replicaReader

        // The reader's back action is routed through the UI-thread navigation, which respects the
        // preconditions flag.
        replicaReader.setReader { scheduleBackNavigation() }
    }
    //#endregion


    //#region (Trackers)
    // Sfoglio Tracker

    override fun createTrackingAction(event: PageViewEvent): () -> Unit {
        // Returns a deferred action; page tracking happens only when the caller invokes it.
        return { onPageSelected(event) }
    }

    override fun createArticleTracking(
        event: ArticleViewEvent,
        categoriaSfoglio: String,
        contenutoSfoglio: String
    ): () -> Unit {
        // Only stores the article's category and content for later bookmark tracking; nothing is
        // logged here.
        return { storeSfoglioCategory(categoriaSfoglio, contenutoSfoglio) }
    }

    private fun onPageSelected(event: PageViewEvent) {
        (activity as? MainActivity)?.updateToolbarFromUi()

        val currentPageNumber = event.pageNumber
        // Page numbers from the event drive the ad counter.
        onPageChanged(currentPageNumber.toInt())
    }
    //#endregion


    //#region (Ad)
    fun showAdInterstitial() {
        val user = ServiceLocator.currentUser()
        // A user flagged as ad-free never sees the interstitial; a missing user is treated as not
        // ad-free.
        val hasNoAds = user?.isNoAdv == true
        val editionToken = edition.token ?: ""

        // With no targeting section, an ad is shown only when the edition token is in the remote
        // always-show list.
        if (hasNoAds || (adSection.isEmpty() && !RemoteConfig.gamAlwaysShowAdList.contains(editionToken)))
            return

        val ad = AdInterstitialDialog(adSection, editionToken)
        // Shown through the child fragment manager under a fixed tag.
        ad.show(childFragmentManager, "AdInterstitialDialog")
    }
    //#endregion
}
