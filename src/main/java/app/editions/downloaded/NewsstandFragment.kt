/*
 * Runs a newsstand screen made of a horizontally snapping pager of edition cards, a list of
 * featured editions and two Ad Manager banners. On every resume it re-observes the editions result
 * from the shared view model. A successful result stores the recent, supplement and featured lists
 * there, picks the current edition, and then builds the pager and the featured list. The entrance
 * banner's "cliente" app event writes sharedViewModel.searchQuery and triggers the newsstand
 * banner, which is built only while that value is non-null. On tablets, a posted layout pass pads
 * the pager so its first card is centred, and a scroll listener shrinks that padding as the user
 * scrolls away.
 */
package app.editions.downloaded

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.consent2.ConsentManager
import app.consent2.UserPreferences
import app.consent2.createIconBalloon
import app.consent2.observeRawInFragment
import app.consent2.observeResultInFragment
import app.R.drawable as AppConstants
import core.ServiceLocator
import app.R.string as StringIds
import app.network.RemoteConfig
import app.newspaper.adapters.EditionSelectorItem
import app.newspaper.adapters.NewspaperItem
import androidx.core.content.ContextCompat as ResourceDrawables
import app.ui.binding.ScreenBinding
import dropdown.EditionDropdownItem
import app.editions.downloaded.EditionCardModel as NewspaperSmallUiModel
import ui.recycler.GridSpacingDecoration
import ui.recycler.SectionAdapter
import com.solmevo.repubblica.network.models.Edition
import com.solmevo.repubblica.network.models.ToolbarConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AppEventListener
import com.google.android.material.tabs.TabLayout
import com.skydoves.balloon.Balloon
import kotlinx.coroutines.launch

/**
 * Gets binding, sharedViewModel, trackScreen, setProgressVisible and applyEditionState from
 * BaseEditionFragment; this class supplies only the inflation and the toolbar hook.
 */
class NewsstandFragment : BaseEditionFragment<ScreenBinding>() {
    /**
     * Both ad views are created only by the banner setup methods, so every other use checks
     * isInitialized first; each field keeps pointing at its last view even after destroy().
     */
    private lateinit var entranceAdView: AdManagerAdView
    private lateinit var newsstandAdView: AdManagerAdView
    /**
     * Latest balloon from showAddTooltip; it is dismissed on pause and when the view is destroyed.
     */
    private var tooltip: Balloon? = null
    /**
     * Set by attachSnapHelper and read when scrolling stops, to find which page came to rest.
     */
    private var snapHelper: SnapHelper? = null
    /**
     * Left padding captured by the first tablet centring pass, while this is still 0.
     */
    private var savedPaddingLeft = 0
    /**
     * Left padding that centres page 0, computed by postCenterLayout; scrollOffset adds up
     * horizontal scroll since that pass and never goes below 0.
     */
    private var centeredPadding = 0
    private var scrollOffset = 0
    /**
     * Keeps scrollListener from being added more than once.
     */
    private var listenerAttached = false
    override val defaultName: String = "app://repubblica/edicola/edicola"
    override val className: String = NewsstandFragment::class.toString()
    override val screenName: String = "homepage_sezione"
    override val screenRef : String = "app_edicola"
    /**
     * The pager and featured adapters are fields, so they outlive a view and are reattached when a
     * new view has no adapter.
     */
    private val pagesAdapter = SectionAdapter()
    private val newsstandAdapter = SectionAdapter()
    /**
     * Icon for unselected tab dots; lazy caches the first result, so it stays null if the context
     * was missing at first access.
     */
    private val entranceIcon by lazy {
        context?.let { ResourceDrawables.getDrawable(it, AppConstants.a) }
    }
    /**
     * Icon for the selected tab dot, cached the same way.
     */
    private val newsstandIcon by lazy {
        context?.let { ResourceDrawables.getDrawable(it, AppConstants.b) }
    }
    override fun applyToolbarConfig(toolbarConfig: ToolbarConfig) { applyToolbarConfig3(toolbarConfig) }
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): ScreenBinding = ScreenBinding.inflate(inflater, parent, false)

    // This screen does not customise the toolbar.
    protected open fun applyToolbarConfig3(toolbarConfig: ToolbarConfig) {}

    ///region STATE
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Slides the centring padding away as the user scrolls. With centeredPadding 300, a dx of
        // 120 gives padding 180, a total of 350 gives 0, and scrolling back by 400 clamps the
        // offset to 0, which restores 300.
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            if (!ServiceLocator.isTablet() || centeredPadding <= 0 || dx == 0) return
            scrollOffset += dx
            if (scrollOffset < 0) scrollOffset = 0
            val newPadding = (centeredPadding - scrollOffset).coerceAtLeast(0)
            // Skips setPadding when nothing changed, since each call requests a new layout.
            if (rv.paddingLeft != newPadding) {
                rv.setPadding(newPadding, rv.paddingTop, rv.paddingRight, rv.paddingBottom)
            }
        }
    }
    ///endregion
    ///region LIFECYCLE
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sizes the pager once the root has been measured.
        postAdjustHeight()
    }

    override fun onResume() {
        super.onResume()
        // Re-observes the editions result on every resume, which also rebuilds the pager and the
        // featured list.
        refreshData()
        // A pending flag on the shared model re-checks authorization for the default edition, with
        // reload set to true.
        if(sharedViewModel.pending)loadContent(true)
        if (::entranceAdView.isInitialized) entranceAdView.resume()
        // When a client value is already stored, rebuilds the newsstand banner in the emptied
        // container, unless the user is flagged no-ads.
        if(sharedViewModel.searchQuery!=null){
            binding.adView.removeAllViews()
            if(ServiceLocator.currentUser()?.isNoAdv != true)setupNewsstandBanner()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::entranceAdView.isInitialized) entranceAdView.pause()
        // The newsstand banner is torn down on every pause and rebuilt by onResume only while
        // searchQuery is set; the entrance banner is only paused.
        if (::newsstandAdView.isInitialized){
            binding.adView.removeView(newsstandAdView)
            newsstandAdView.destroy()
        }
        tooltip?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyAdViews()
        tooltip?.dismiss()
    }

    /**
     * Recomputes the pager height for the new root size and re-observes the editions.
     */
    override fun onConfigChanged(newConfig: Configuration) {
        postAdjustHeight()
        refreshData()
    }
    ///endregion
    ///region VIEW MODEL
    private fun observeViewModel() {
        // onDismiss drives the progress indicator; the trailing block handles the finished result.
        sharedViewModel.getEditions().observeResultInFragment(
            this,
            onDismiss = { isLoading -> setProgressVisible(isLoading, binding.progressIndicator) }
        ) { result ->
            val editions = result.getOrNull()
            // The info text shows whenever the result carries no value.
            binding.infoText.visibility = if (editions==null) View.VISIBLE else View.GONE
            // A null or empty featured list hides the list, its header and the divider.
            updateFeaturedVisibility(editions?.featured?.isEmpty() ?: true)
            editions?.let {
                sharedViewModel.recentEditions = it.editions
                sharedViewModel.favoriteEditions = it.supplements
                sharedViewModel.downloadedEditions = it.featured
                // Prefers the edition matching the saved favourite token, then the remote default;
                // if neither matches, currentEdition is null and setupPagerAdapter returns without
                // changing the pager.
                sharedViewModel.currentEdition = it.editions?.firstOrNull { edition -> edition.token == UserPreferences.getFavEditionToken() }
                    ?: it.editions?.firstOrNull { edition -> edition.token == RemoteConfig.edicolaDefaultEdition }
                setupContent()
                populateNewsstand()
            }
        }
    }

    private fun updateFeaturedVisibility(isEmpty: Boolean) {
        binding.itemList.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        binding.headerText.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        binding.topDivider.visibility = if (!isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Called from the header card's dropdown: tracks the screen, saves the token as the favourite
     * ("" when it has none), and rebuilds the pager and possibly the entrance banner.
     */
    private fun selectEdition(edition: Edition){
        sharedViewModel.currentEdition = edition
        trackScreen(defaultName, className, screenName, edition, screenRef)
        UserPreferences.setFavEditionToken(sharedViewModel.currentEdition?.token?:"")
        setupContent()
    }

    /**
     * Stores the tapped edition as the default and checks its authorization without a reload.
     */
    private fun openEdition(edition: Edition){
        sharedViewModel.defaultEdition = edition
        loadContent(false)
    }

    private fun refreshData() {
        observeViewModel()
    }

    private fun loadContent(reload : Boolean = false) {
        // applyEditionState gets true only when authorization is exactly true, so a null value
        // counts as not authorized.
        sharedViewModel.defaultEdition?.token.let(sharedViewModel::checkEditionAuth).observeRawInFragment(this@NewsstandFragment) { editionAuth ->
            applyEditionState(editionAuth.authorization == true, reload)
        }
    }

    /**
     * Builds the entrance banner only when no client value is stored, the user is not flagged
     * no-ads and consent is given; the pager is always rebuilt.
     */
    private fun setupContent() {
        if(sharedViewModel.searchQuery==null)
            if(ServiceLocator.currentUser()?.isNoAdv != true)
                if(ConsentManager.hasConsent()) setupEntranceBanner()
        ServiceLocator.twipeManager().edition = sharedViewModel.currentEdition
        setupPagerAdapter()
    }
    ///endregion
    ///region EDICOLA BANNER
    private fun clearClientTargeting(){
        sharedViewModel.searchQuery = null
    }
    /**
     * Clears the stored client value and destroys both existing ad views before building a fresh
     * entrance banner.
     */
    private fun setupEntranceBanner() {
        clearClientTargeting()
        destroyAdViews()
        Log.e("GAM_ADV", "setupEntranceBanner start targeting client: " + sharedViewModel.searchQuery )

        val banner =
            if (ServiceLocator.isTablet())
                RemoteConfig.gamBannerConfigurations?.adUnits?.bannerEntrance?.android?.tablet
            else
                RemoteConfig.gamBannerConfigurations?.adUnits?.bannerEntrance?.android?.smartphone
        banner?.let { value ->
            val size = value.size?:return
            activity?.let { entranceAdView = AdManagerAdView(it) }
            val adUnit = value.adUnitId ?: return
            entranceAdView.adUnitId = adUnit
            entranceAdView.setAdSizes(
                AdSize(size.width?:100, size.height?:100)
            )
            entranceAdView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                }
            }
                    // **Listener: cattura l'evento appEvent dal banner**
            entranceAdView.appEventListener = AppEventListener { name, info ->
                Log.e("GAM_ADV", "setupEntranceBanner isClientKey matching: " + (name == "cliente") )
                // Controlla se il name dell'appEvent è "cliente" e assegna l'info
                when (name) {
                    "cliente" -> {
                        // Only the "cliente" event is handled: its info becomes the client value
                        // and the newsstand banner is rebuilt with it. Other event names are
                        // ignored.
                        sharedViewModel.searchQuery = info
                        Log.e("GAM_ADV", "setupEntranceBanner new targeting client: " + info )
                        setupNewsstandBanner()
                    }
                }
            }

            val adManagerAdRequest = AdManagerAdRequest.Builder()
            // searchQuery was cleared at the start of this method, so this request carries only
            // the edizione key; the client value arrives later through the app event.
            sharedViewModel.searchQuery?.let{adManagerAdRequest.addCustomTargeting("cliente", it)}
            sharedViewModel.currentEdition?.token?.let{adManagerAdRequest.addCustomTargeting("edizione", it)}
            Log.e("GAM_ADV", "setupEntranceBanner currentEdition?.token/edition key: " + sharedViewModel.currentEdition?.token )
            entranceAdView.loadAd(adManagerAdRequest.build())
        }
    }
    /**
     * Builds nothing unless a client value is stored, and replaces any previous newsstand view in
     * the container.
     */
    private fun setupNewsstandBanner() {
        sharedViewModel.searchQuery?:return
        val banner =
            if (ServiceLocator.isTablet())
                RemoteConfig.gamBannerConfigurations?.adUnits?.edicola?.android?.tablet
            else
                RemoteConfig.gamBannerConfigurations?.adUnits?.edicola?.android?.smartphone
        banner?.let { value ->
            val size = value.size?:return
            if (::newsstandAdView.isInitialized) {
                binding.adView.removeView(newsstandAdView)
                newsstandAdView.destroy()
            }
            activity?.let { newsstandAdView = AdManagerAdView(it) }
            val adUnit = value.adUnitId ?: return
            newsstandAdView.adUnitId = adUnit
            newsstandAdView.setAdSizes(
                AdSize(size.width?:216, size.height?:36)
            )
            newsstandAdView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // After a load, the container and divider show only for users not flagged
                    // no-ads; a failed load hides both.
                    binding.bottomDivider.visibility = if(ServiceLocator.currentUser()?.isNoAdv != true) View.VISIBLE else View.GONE
                    binding.adView.visibility = if(ServiceLocator.currentUser()?.isNoAdv != true) View.VISIBLE else View.GONE
                    Log.e("GAM_ADV", "setupNewsstandBanner AD loaded successfully" )
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    binding.bottomDivider.visibility = View.GONE
                    binding.adView.visibility = View.GONE
                    Log.e("GAM_ADV", "setupNewsstandBanner AD load failed " + adError.message)
                }
            }
            // Both targeting keys are always sent, with "" for a missing edition token.
            val adManagerAdRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting("cliente", sharedViewModel.searchQuery?:"")
                .addCustomTargeting("edizione", sharedViewModel.currentEdition?.token?:"")
                .build()
            Log.e("GAM_ADV", "setupNewsstandBanner start targeting client: " + sharedViewModel.searchQuery )
            Log.e("GAM_ADV", "setupNewsstandBanner currentEdition?.token/edition key: " + sharedViewModel.currentEdition?.token )
            newsstandAdView.loadAd(adManagerAdRequest)
            // The view joins the container straight away; the container keeps its earlier
            // visibility until the listener runs.
            binding.adView.addView(newsstandAdView)
        }

    }
    /**
     * Destroys the views but leaves them in their containers.
     */
    private fun destroyAdViews(){
        if (::entranceAdView.isInitialized) entranceAdView.destroy()
        if (::newsstandAdView.isInitialized) newsstandAdView.destroy()
    }
    ///endregion
    ///region EDITIONS ADAPTER
    private fun setupPagerAdapter() {
        // The adapter is null only on the first call for a given view, so the snap helper and
        // listeners are attached once per view.
        if (binding.detailList.adapter == null) {
            binding.detailList.adapter = pagesAdapter
            attachSnapHelper()

            binding.detailList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    // When scrolling settles, selects the tab of the snapped page; on a tablet,
                    // landing on page 0 re-centres it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val snapView =
                            snapHelper?.findSnapView(recyclerView.layoutManager) ?: return
                        val position =
                            recyclerView.layoutManager?.getPosition(snapView) ?: return
                        // Guards against a page whose tab has not been added yet.
                        if (position in 0 until binding.tabLayout.tabCount)
                            binding.tabLayout.getTabAt(position)?.select()

                        if (ServiceLocator.isTablet() && position == 0) {
                            postCenterLayout()
                        }
                    }
                }
            })

            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A tab selected from the scroll listener comes back here and scrolls to the
                    // page already shown.
                    binding.detailList.scrollToPosition(tab.position)
                    tab.icon = newsstandIcon
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.icon = entranceIcon
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }

        // Page 0 is the current edition with the recent-editions dropdown and the tooltip hook;
        // without a current edition the method returns before submitting.
        val headerItem = sharedViewModel.currentEdition?.let {
            val dropdownItems = sharedViewModel.recentEditions?.map { edition ->
                EditionDropdownItem(edition.name.toString(), edition.token.toString(), edition)
            }
            val edition = NewspaperSmallUiModel(
                edition = it,
                onOpenClickListener = this::openEdition, spinnerEditionList = dropdownItems, onEditionSelected = this::selectEdition,
                onAddTooltip = this::showAddTooltip
            )
            EditionSelectorItem(newspaper = edition)
        }?: return

        // Each supplement becomes a page with only an open action.
        val itemList : List<EditionSelectorItem>  = sharedViewModel.favoriteEditions?.map { edition ->
            val edition = NewspaperSmallUiModel(
                edition = edition,
                onOpenClickListener = this::openEdition,
            )
            EditionSelectorItem(newspaper = edition)
        }?: emptyList()
        // For example, 3 supplements give 4 pages and, later, 4 tab dots.
        val collectionList = listOf(headerItem) + itemList
        // Runs after the list is committed, so the tabs are rebuilt from the new item count.
        pagesAdapter.submitList(collectionList){
            binding.tabLayout.post { updateTabs() }
            if (ServiceLocator.isTablet()) {
                postCenterLayout()
            }
        }
    }

    private fun postAdjustHeight() {
        binding.detailList.post {
            // Posted because the root height is 0 until layout. For example, a 2000 px root gives
            // 1400 px, or 1100 px when ServiceLocator.isTablet() is true.
            binding.detailList.layoutParams.height =
                (binding.root.height * if (ServiceLocator.isTablet()) 0.55 else 0.7).toInt()
        }
    }

    private fun showAddTooltip(anchor : View) {
        lifecycleScope.launch {
            val text = getString(StringIds.p2)
            tooltip = anchor.createIconBalloon(text, "NEWSPAPER")
            tooltip?.awaitAlignBottom(anchor)
        }
    }

    /**
     * Rebuilds the dots from scratch; clearing the tint keeps the icon drawables' own colours.
     */
    private fun updateTabs() = binding.detailList.post {
        binding.tabLayout.removeAllTabs()
        binding.tabLayout.tabIconTint = null
        // One dot per page. The bar stays INVISIBLE rather than GONE for a single page or when
        // ServiceLocator.isTablet() is true, so its space is kept.
        repeat(pagesAdapter.itemCount) {
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setIcon(entranceIcon))
        }
        // Selecting the first dot fires onTabSelected, which gives it the selected icon and
        // scrolls to page 0.
        if (binding.tabLayout.tabCount > 0) {
            binding.tabLayout.getTabAt(0)?.select()
        }
        // For example, a single page or any tablet leaves the bar INVISIBLE; two pages on a phone
        // show it.
        binding.tabLayout.visibility = if (binding.tabLayout.tabCount > 1 && !ServiceLocator.isTablet()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Recreates every featured item on each call, each with the same computed width.
     */
    private fun populateNewsstand() {
        val editions = mutableListOf<NewspaperItem>()
        // Each featured item's width is a fraction of the screen width. For example, 1080 px / 2.5
        // = 432 px, or 1080 / 5.5 = 196 px when ServiceLocator.isTablet() is true.
        val displayInset = binding.root.context.resources.displayMetrics.widthPixels / (if(ServiceLocator.isTablet()) 5.5f else 2.5f)
        sharedViewModel.downloadedEditions?.forEach{ edition ->
            editions.add( NewspaperItem( NewspaperSmallUiModel(edition,
                onOpenClickListener = this::openEdition,
                itemWidth = displayInset.toInt()
            )))
        }
        // Set up RecyclerView
        if (binding.itemList.adapter == null) {
            binding.itemList.adapter = newsstandAdapter
            // Adds the spacing decoration at most once, even if the adapter is reattached.
            if (binding.itemList.itemDecorationCount < 1)
                binding.itemList.addItemDecoration(
                    GridSpacingDecoration(
                        16,
                        includeRight = true,
                        includeLeft = true,
                        includeBottom = false
                    )
                )
        }
        // Submits a copy, so later changes to the local list cannot affect the adapter.
        newsstandAdapter.submitList(editions.toList())
    }
    ///endregion
    ///region EDITIONS ANIMATION
    private fun attachSnapHelper() : SnapHelper {
        val snapHelper = PageSnapHelper()
        snapHelper.attachToRecyclerView(binding.detailList)
        this.snapHelper = snapHelper
        return snapHelper
    }

    /**
     * Pads the pager so page 0 sits centred: a 1600 px list with a 1000 px card gives (1600 -
     * 1000) / 2 = 300 px of left padding.
     */
    private fun postCenterLayout() {

        if (!ServiceLocator.isTablet()) return

        binding.detailList.post {
            val layoutManager = binding.detailList.layoutManager ?: return@post
            // Returns when page 0 is not laid out, for example after it has scrolled off screen.
            val firstChild = layoutManager.findViewByPosition(0) ?: return@post

            // Prefers the measured width and falls back to the laid-out width.
            val cardWidth = if (firstChild.measuredWidth > 0)
                firstChild.measuredWidth
            else
                firstChild.width

            if (cardWidth <= 0) return@post

            if (savedPaddingLeft == 0) {
                savedPaddingLeft = binding.detailList.paddingLeft
            }

            val rvWidth = binding.detailList.width
            centeredPadding = ((rvWidth - cardWidth) / 2f).toInt().coerceAtLeast(0)
            // Resets the offset so scrollListener measures from the centred state.
            scrollOffset = 0

            binding.detailList.setPadding(
                centeredPadding,
                binding.detailList.paddingTop,
                binding.detailList.paddingRight,
                binding.detailList.paddingBottom
            )
            // Lets cards draw into the padding area while it shrinks during scrolling.
            binding.detailList.clipToPadding = false

            if (!listenerAttached) {
                binding.detailList.addOnScrollListener(scrollListener)
                listenerAttached = true
            }
        }
    }

    ///endregion
}
