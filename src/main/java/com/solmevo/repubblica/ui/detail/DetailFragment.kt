/*
 * Shows one article page in a web view and routes what the page asks for: article links open a
 * fresh copy of this screen through the self-navigation action, audio taps go to the host
 * activity's player, deep links go up through notifyDeepLinkReceived, and full-screen video opens
 * as a child dialog. Toolbar buttons come from the main view model, and the click handler maps
 * their ids to reload, share, subscribe and gift actions. The fragment's pause, resume and destroy
 * steps are passed on to the web view. When the paywall flag is set, the page is built from
 * subscription data instead of the argument url.
 */
package com.solmevo.repubblica.ui.detail

import analytics.AnalyticsTracker
import analytics.ScreenData
import app.consent2.ActivityResultHandler
import app.consent2.buildEditionUrl
import app.consent2.getAndroidId as getDeviceId
import app.consent2.observeRawInFragment
import app.consent2.navigateDirection as safeNavigate
import app.consent2.shareText
import app.consent2.splitSchemeHostPath
import app.detail.DetailFragmentArgs
import app.detail.DetailViewModel
import app.network.RemoteConfig
import com.solmevo.repubblica.network.models.AdAudioInfo
import com.solmevo.repubblica.network.models.GiftResponse
import com.solmevo.repubblica.network.models.Podcast
import com.solmevo.repubblica.ui.MainActivity
import com.solmevo.repubblica.ui.common.components.RepToolbar
import app.R.id as Ids
import share.ShareBottomSheet
import ui.base.NoConnectionFragment
import ui.base.PipOverlayFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

class DetailFragment : NoConnectionFragment() {

    private val detailViewModel: DetailViewModel by viewModels()
    private val args by navArgs<DetailFragmentArgs>()

    /**
     * Read lazily, so the arguments are first looked up when the value is used; each value then
     * stays fixed for the fragment's life.
     */
    private val url: String by lazy {
        args.url
    }
    private val deepLinkData: String? by lazy {
        args.deepLinkData
    }
    private val isOpenPaywall: Boolean by lazy {
        args.isOpenPaywall
    }


    /**
     * Returns true for each id it handles, including the idle and passive entries that do nothing,
     * and false for any other id so the caller can treat the click as unhandled.
     */
    override fun createClickHandler(): (Int) -> Boolean = { id ->
        when (id) {
            /**
             * GENERAL MENU
             */
            Ids.menuRefresh -> {
                binding.webView.reload()
                true
            }

            Ids.share -> {
                val currentUrl = binding.webView.url
                // With no loaded url there is nothing to share, but the click still counts as
                // handled; a missing title becomes an empty string.
                if (currentUrl != null) {
                    val title = binding.webView.title ?: ""
                    // Kept in a field so onStop can dismiss it.
                    shareSheet = ShareBottomSheet(currentUrl, title)
                    shareSheet?.show(childFragmentManager, "share")
                }
                true
            }

            Ids.subscribe -> {
                // Depth is updated before the paywall deep link is sent; the current page url is
                // appended to the prefix, or nothing if no page is loaded.
                mainViewModel.updateDepth(true)
                notifyDeepLinkReceived("dsh://edicola.open.paywall=" + binding.webView.url.orEmpty())
                true
            }

            Ids.menuIdle -> {
                true
            }

            Ids.gift -> {
                binding.webView.url?.let {
                    // The first part becomes the prefix of the shared text and the second is the
                    // path sent to loadGift.
                    val (host, path) = it.splitSchemeHostPath()
                    onShareUrl(host, path)
                }
                true
            }

            Ids.menuPassive-> true
            else -> false
        }
    }

    private fun popBack() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Set only by the share action and cleared in onStop.
     */
    private var shareSheet: ShareBottomSheet? = null

    private val activityResultHandler = ActivityResultHandler(this)

    override fun isToolbarCollapsible(): Boolean = true
    override fun isToolbarVisible(): Boolean = false


    override fun getDismissAction(): () -> Unit = {
        popBack()
    }

    override fun hasTitle(): Boolean = false

    /**
     * Both sides of the toolbar get this same list, since getRightButtons returns it. It is built
     * from two regex checks on the argument url, not on the page currently shown.
     */
    override fun getLeftButtons(): List<RepToolbar.EndIcon> {
        return mainViewModel.buildToolbarActions(
            RemoteConfig.regexDetailsAndCategories.matches(url),
            RemoteConfig.regexpCnt.matches(url)
        )
    }

    override fun getPrimaryToolbarStyle(): RepToolbar.NavIcon = RepToolbar.NavIcon.BACK

    /**
     * Returns the existing binding root rather than inflating a layout with the given inflater.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout = binding.root

    override fun getSecondaryToolbarStyle(): RepToolbar.NavIcon = getPrimaryToolbarStyle()

    override fun getRightButtons(): List<RepToolbar.EndIcon> = getLeftButtons()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityResultHandler.observe(this) { result ->
            // 55559 is the result code that asks the detail page to reload
            if (result?.resultCode == 55559) {
                binding.webView.reload()
            }
        }
    }

    override fun onDestroy() {
        // The web view is destroyed before the parent's teardown runs.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
        // Set again on each resume, which replaces the earlier listener; urls the page reports as
        // detail pages push a new copy of this screen.
        binding.webView.setOnDetailUrlReceivedListener { url ->
            onDetailUrlReceived(url)
        }
    }

    override fun onStop() {
        super.onStop()
        shareSheet?.dismissAllowingStateLoss()
        shareSheet = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.setOnPlayAudioClickListener { podcast, podcastList, openFromHeadline, adAudioInfo, ->
            onPlayAudioClick(
                podcast,
                podcastList,
                openFromHeadline,
                adAudioInfo
            )
        }
        binding.webView.setDeepLinkListener { deepLinkUrl ->
            onDeepLink(deepLinkUrl)
        }
        binding.webView.setOnFullScreenVideoDialogListener { fullScreenDialog ->
            onFullScreenVideo(fullScreenDialog)
        }
        // Loads the argument url only when the web view has nothing loaded yet, so a page it still
        // holds is not loaded again; a paywall request skips this and is loaded below.
        if (binding.webView.url.isNullOrBlank() && !isOpenPaywall) binding.webView.loadUrl(
            url
        )
        if (isOpenPaywall) {
            // build flavor, fixed at compile time
            val flavor = "prod"
            if (flavor.contains("prod") || flavor.contains("hybrid")) loadEditionUrls()
            else binding.webView.loadUrl(RemoteConfig.paywallUrl + "?dev_id=" + getDeviceId() + "&app_id=com.example.newsreader&app_version=9.0.11&edizione=nazionale&date=2025-02-05&t=1738751547847&dev_type=phone&tab=premium&wt_g=APP_EDICOLA.shopplus.edicapp.TERM.&repapp_prm_1m1399=13.99 \u20ac&repapp_prm_1m1399_PROMO=0.99 \u20ac&repapp_prm_1w399=3.99 \u20ac&repapp_prm_1y120=119.99 \u20ac&repapp_prm_1y120_PROMO=79.99 \u20ac&rpsrapp_android_1m25=24.99 \u20ac&rpsrapp_android_1m25_PROMO=13.99 \u20ac&rpsrapp_android_1w799=7.99 \u20ac&rpsrapp_android_1y250=249.99 \u20ac&rpsrapp_android_1y250_PROMO=169.99 \u20ac")
        }
    }

    private fun onDetailUrlReceived(url: String) {
        mainViewModel.updateDepth(true)
        // Passes only the url, so isOpenPaywall and deepLinkData take the factory defaults in
        // DetailFragmentDirections.
        findNavController().safeNavigate(DetailFragmentDirections.actionDetailFragmentSelf(url))
    }

    private fun onPlayAudioClick(
        podcast: Podcast?,
        podcastList: List<Podcast?>?,
        openFromHeadline: Boolean?,
        adAudioInfo: AdAudioInfo?,
    ) {
        // Index within the list with nulls removed: for [a, null, b] and podcast b the result is
        // 1. A null list gives 0, a podcast not in the list gives -1, and any thrown error falls
        // back to 0.
        val idx = runCatching { podcastList?.filterNotNull()?.indexOf(podcast) ?: 0 }.getOrDefault(0)
        (activity as MainActivity).playPodcast(
            podcast,
            podcastList?.filterNotNull(),
            idx,
            openFromHeadline,
            adAudioInfo
        )
    }

    private fun onDeepLink(deepLinkUrl: String) {
        notifyDeepLinkReceived(deepLinkUrl)
    }

    private fun onFullScreenVideo(fullScreenDialog: PipOverlayFragment) {
        fullScreenDialog.show(childFragmentManager, "VideoPlayerDialog")
    }

    private fun onShareUrl(shareUrl: String, path: String) {
        // Each gift value that is delivered opens the system share text.
        detailViewModel.loadGift(path).observeRawInFragment(this) {
            showGift(shareUrl, it)
        }
    }

    private fun showGift(shareUrl: String, gift: GiftResponse) {
        activity?.let {
            val title = binding.webView.title ?: ""
            // Title, a space, then the host part joined directly to the claim path: title T, host
            // h and claim path /c give "T h/c".
            it.shareText("$title $shareUrl${gift.claimPath.orEmpty()}")
        }
        AnalyticsTracker.addNavigationTrigger("gift")
    }

    private fun loadEditionUrls() {
        // Each time subscription data arrives, this logs a paywall open and loads the edition url
        // built from that data and the argument deep link data.
        detailViewModel.loadSubscriptions().observeRawInFragment(this) {
            AnalyticsTracker.logPaywallOpen(ScreenData())
            binding.webView.loadUrl(
                buildEditionUrl(
                    it, deepLinkData
                )
            )
        }
    }
}
