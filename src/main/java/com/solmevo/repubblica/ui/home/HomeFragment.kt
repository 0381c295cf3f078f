/*
 * Hosts the home screen: a ViewPager2 of tabs built by HomeViewModel from a TabsResponse, a
 * TabLayout bound to it, a no-connection overlay, and a one-time dialog whose texts come from
 * RemoteConfig. onCreate restores the selected position and subscribes to the view model's events.
 * onViewCreated creates the adapter and pager, re-shows cached tabs and starts observing new ones.
 * Each showTabs call then submits items, rebuilds the TabLayoutMediator and picks the visible
 * page. The fields currentItem, hasSavedState and tabsResponse outlive the view, because the lazy
 * binding is created once per fragment instance, so restored state is carried across view
 * recreation.
 */
package com.solmevo.repubblica.ui.home

import app.onesignal.OneSignal
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.R
import com.solmevo.repubblica.ToolMessages
import analytics.AnalyticsTracker
import analytics.ScreenData
import app.network.RemoteConfig
import net.NetworkUtil
import app.ui.binding.TabPagerBinding as FragmentHomeBinding
import com.solmevo.repubblica.locale.LanguageHelper
import com.solmevo.repubblica.navigation.HomeArgs
import com.solmevo.repubblica.network.models.TabsResponse
import ui.base.BaseFragment2
import ui.base.ConsumableValue as Event
import ui.base.ConnectivityListener
import ui.base.PipOverlayFragment as VideoPlayerDialog
import com.solmevo.repubblica.ui.common.components.RepToolbar
import com.solmevo.repubblica.utils.AppPreferences
import com.solmevo.repubblica.utils.DebugFlags
import app.consent2.fadeInWithSlide as animateIn
import app.consent2.createBalloonBuilder
import app.consent2.fadeInWithFade as fadeIn
import app.consent2.fadeOutWithFade as fadeOut
import app.consent2.navigateSafely as navigateToDestination
import app.consent2.navigateDirection as navigateWithDirections
import app.consent2.observeRawInFragment
import app.consent2.showDialogWithButtons
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Locale

/**
 * Fragment della Home.
 *
 * Gestisce:
 * - Visualizzazione delle tab nel ViewPager
 * - Layout di assenza connessione
 * - Tracking analytics per le interazioni
 */
class HomeFragment : BaseFragment2() {

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores currentItem and onCreate reads it
         * back.
         */
        private const val STATE_CURRENT_ITEM = "state_current_item"
    }

    // Adapter per i contenuti delle tab
    private lateinit var adapter: TabsAdapter

    // Mediator che collega la tabLayout al ViewPager
    private var tabLayoutMediator: TabLayoutMediator? = null

    // Callback che mantiene currentItem allineato alla pagina visibile
    private val currentItemCallback = object : ViewPager2.OnPageChangeCallback() {
        // Registered in setupPager and removed in onDestroyView, so currentItem always follows the
        // page the pager reports as selected. That value is what gets saved and what showTabs
        // restores.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentItem = position
        }
    }

    // Risposta API con le tab disponibili
    private var tabsResponse: TabsResponse? = null

    // Flag per tracciare se è stato ripristinato da savedInstanceState
    private var hasSavedState = false

    // Posizione attualmente selezionata nel ViewPager
    private var currentItem = 0

    // View binding lazy per il layout del fragment
    private val viewBinding by lazy { FragmentHomeBinding.inflate(LayoutInflater.from(context)) }

    // ViewModel per la gestione della logica business
    private val viewModel: HomeViewModel by viewModels()

    // Argomenti di navigazione del fragment
    private val args: HomeArgs by navArgs()

    // Tab iniziale ricevuta dagli argomenti
    private val initialTab: String by lazy { args.initialTab }

    // Listener per gli eventi di connessione di rete
    private val noConnectionListener = object : ConnectivityListener {
        // The visibility check keeps the fade-in from replaying while the overlay is already
        // shown.
        override fun onDisconnected() {
            if (!viewBinding.tabsInclude.noConnectionLayout.isVisible) {
                viewBinding.tabsInclude.noConnectionLayout.fadeIn(viewBinding.root)
            }
        }

        // Clears the shared offline flag before hiding the overlay, the same order the retry
        // button uses, so a later onResume does not fade the overlay back in.
        override fun onConnected() {
            ToolMessages.setIsOffline(false)

            if (viewBinding.tabsInclude.noConnectionLayout.isVisible) {
                viewBinding.tabsInclude.noConnectionLayout.fadeOut(viewBinding.root)
            }
        }
    }

    // Callback per eventi di swipe del ViewPager
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // A swipe passes through SCROLL_STATE_DRAGGING before IDLE, which sets isDragging.
        // Reaching IDLE without a drag is logged as "home_tap", and a drag is logged as
        // "home_swipe" only when it landed on a different page. For example, dragging from page 2
        // to 3 logs a swipe, while a drag that snaps back to 2 logs nothing.
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    if (isDragging) {
                        // Swipe effettuato dall'utente
                        if (pageChanged) {
                            AnalyticsTracker.logNavigationTap(
                                ScreenData(
                                    element = "home_swipe",
                                ),
                            )
                        }
                    } else {
                        // Tap su una tab
                        AnalyticsTracker.logNavigationTap(
                            ScreenData(
                                element = "home_tap",
                            ),
                        )
                    }
                    // Both flags are reset on every IDLE so that the next gesture is classified
                    // from a clean state.
                    pageChanged = false
                    isDragging = false
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    isDragging = true
                }
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Compares with the previous selection: selectedPage 2 followed by onPageSelected(3)
            // gives pageChanged true, and then selectedPage becomes 3.
            pageChanged = selectedPage != position
            selectedPage = position
        }
    }

    // Flag per distinguere tap da swipe
    private var isDragging = false

    // Pagina di riferimento per rilevare il cambio pagina
    private var selectedPage = 0

    // Flag per tracciare cambio pagina
    private var pageChanged = false

    /**
     * Scrolls the TabLayout so the tab at position is centred, and does nothing when no tab exists
     * there. Integer maths: left 900, width 200, layout width 1000 gives 900 - (800 / 2) = 500.
     */
    private fun updateTabTitleSelection(position: Int) {
        val tab = viewBinding.tabLayout.getTabAt(position)
        val tabTextView = tab?.view

        if (tabTextView != null) {
            val tabLocationX = tabTextView.left
            val tabWidth = tabTextView.width
            val tabLayoutWidth = viewBinding.tabLayout.width

            // Calcola la posizione di scroll per centrare la tab
            val scrollX = tabLocationX - (tabLayoutWidth - tabWidth) / 2

            viewBinding.tabLayout.scrollTo(scrollX, 0)
        }
    }

    /**
     * Restituisce la root del layout del fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ConstraintLayout = viewBinding.root

    /**
     * The observers use the fragment itself as the lifecycle owner, not the view's, so they stay
     * active across view recreation until the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no bundle this is 0. hasSavedState then tells showTabs to reuse this position
        // instead of jumping to the Home tab.
        currentItem = savedInstanceState?.getInt(STATE_CURRENT_ITEM) ?: 0
        if (savedInstanceState != null) {
            hasSavedState = true
        }
        mainViewModel.onRefreshEvent.observe(this@HomeFragment, ::onRefreshEvent)

        with(viewModel) {
            boolEvents.observe(this@HomeFragment, ::onBoolEvent)
            messages.observe(this@HomeFragment, ::onMessageEvent)
            navigationEvents.observe(this@HomeFragment, ::onNavigationEvent)
        }
    }

    /**
     * The binding outlives the view, so the adapter is cleared here and re-set by showTabs. The
     * currentItemCallback is removed because setupPager registers it again on the same pager,
     * which would otherwise add a duplicate.
     */
    override fun onDestroyView() {
        viewBinding.pager.adapter = null
        viewBinding.pager.unregisterOnPageChangeCallback(currentItemCallback)
        super.onDestroyView()
    }

    /**
     * Paired with the registration in onResume, so swipe and tap analytics are recorded only while
     * the fragment is resumed and the callback is never added twice.
     */
    override fun onPause() {
        viewBinding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // Aggiorna il layout "no connessione" solo se la rete non è disponibile
            if (!NetworkUtil.isNetworkConnected(it)) {
                // Runs only when the network is down. It shows the overlay if the offline flag is
                // set and the overlay is hidden, and hides it, passing 0L, if the flag was cleared
                // while the overlay is still visible.
                if (!viewBinding.tabsInclude.noConnectionLayout.isVisible && ToolMessages.isOffline()) {
                    viewBinding.tabsInclude.noConnectionLayout.fadeIn(viewBinding.root)
                } else if (viewBinding.tabsInclude.noConnectionLayout.isVisible && !ToolMessages.isOffline()) {
                    viewBinding.tabsInclude.noConnectionLayout.fadeOut(viewBinding.root, 0L)
                }
            }
        }
        viewBinding.pager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Persists the page tracked by currentItemCallback so that onCreate can restore it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_CURRENT_ITEM, currentItem)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Logged every time the view is created, including recreation after returning from another
        // destination.
        AnalyticsTracker.logScreenView(ScreenData(screenName = "home"))

        // Controlla update app se necessario
        if (DebugFlags.isDebugVersion()) {
            // Debug builds decide with canShowDebugNewVersion, other builds with
            // AppPreferences.isNewVersion. Both paths open the same dialog.
            if (AppPreferences.canShowDebugNewVersion()) {
                showUpdateDialogIfNeeded()
            }
        } else {
            if (AppPreferences.isNewVersion) {
                showUpdateDialogIfNeeded()
            }
        }

        // Inizializza l'adapter per il ViewPager
        adapter = TabsAdapter(this@HomeFragment)
        // Holds back the adapter's saved state until it has items, so pager state is not restored
        // onto an empty adapter.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        // Nasconde il viewPager
        viewBinding.pager.isVisible = false

        // Hides the overlay and clears the offline flag without checking the network first.
        viewBinding.tabsInclude.retryButton.setOnClickListener {
            ToolMessages.setIsOffline(false)

            viewBinding.tabsInclude.noConnectionLayout.fadeOut(viewBinding.root)
        }

        // Configura il ViewPager
        setupPager()

        // Mostra le tab già ricevute se l'adapter è vuoto
        if (adapter.itemCount == 0) {
            // On view recreation this re-submits the tabsResponse cached by the previous showTabs,
            // so tabs appear before the observer delivers. On a first creation it passes null to
            // buildTabs.
            showTabs()
        }

        // Osserva le tab dal ViewModel
        observeTabs()
        viewBinding.pager.animateIn(viewBinding.root)

        // Shows the hint balloon on the pager one second after the view is created, posted on the
        // main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            showBalloonOnPager()
        }, 1_000L)
    }

    /**
     * Torna alla tab Home a ogni evento di refresh.
     */
    private fun onRefreshEvent(event: Event<Unit>?) {
        // Acts only when consume() yields a value. The home tab is selected, or refreshed if it is
        // already showing.
        event?.consume()?.let { goToHomeTab() }
    }

    /**
     * Gestisce eventi boolean dal ViewModel.
     */
    private fun onBoolEvent(event: Event<Boolean>?) {
        // The value enables or disables user swiping on the pager.
        event?.consume()?.let { boolean ->
            // Enable/Disable scrolling e swipe
            onPagerScrollListener(boolean)
        }
    }

    /**
     * Gestisce eventi message dal ViewModel.
     */
    private fun onMessageEvent(event: Event<String>?) {
        event?.consume()?.let { message ->
            onDetailUrlReceived(message)
        }
    }

    /**
     * Gestisce eventi navigation dal ViewModel.
     */
    private fun onNavigationEvent(event: Event<VideoPlayerDialog?>?) {
        // The received PipOverlayFragment is shown as a dialog through the child fragment manager.
        event?.consume()?.let { destination ->
            /**
             * Open DialogFragment
             */
            onFullScreenVideoDialogListener(destination)
        }
    }

    /**
     * Osserva le tab ricevute dal ViewModel.
     */
    private fun observeTabs() {
        // Every emitted response rebuilds the tabs through showTabs.
        viewModel.getNewsTabs().observeRawInFragment(this, false) { response ->
            showTabs(response)
        }
    }

    /**
     * Costruisce le tab dalla risposta e le mostra nel ViewPager.
     */
    private fun showTabs(response: TabsResponse? = tabsResponse) {
        // The adapter is attached only when it is missing, either the first time or after
        // onDestroyView detached it.
        if (viewBinding.pager.adapter == null) {
            viewBinding.pager.adapter = adapter
        }

        // Costruisce gli elementi delle tab con le dipendenze necessarie
        val items =
            viewModel.buildTabs(
                tabs = response,
                baseUrl = initialTab,
                onTabName = ::onDetailUrlReceived,
                onRefreshTab = ::onPagerScrollListener,
                onUpdatePipOverlayFragment = ::onFullScreenVideoDialogListener,
            )

        // Imposta la visibilità della tabLayout in base al numero di tab
        viewBinding.tabLayout.visibility = if (items.size <= 1) View.GONE else View.VISIBLE

        adapter.submitTabs(items) {
            viewBinding.pager.post {
                if (isAdded && view != null && viewBinding.pager.adapter != null) {
                    // The previous mediator is detached first, so exactly one mediator drives the
                    // TabLayout. Titles come from viewModel.tabTitles by position.
                    tabLayoutMediator?.detach()
                    tabLayoutMediator = TabLayoutMediator(viewBinding.tabLayout, viewBinding.pager) { tab, position ->
                        tab.text = viewModel.tabTitles[position]
                    }.also { it.attach() }
                }

                // With a restored state the saved currentItem is used, otherwise the index of
                // "Home". If "Home" is missing, indexOf returns -1, and ViewPager2 clamps that
                // into the range 0..count-1. Passing false skips the smooth scroll.
                viewBinding.pager.setCurrentItem(
                    if (hasSavedState) currentItem else viewModel.tabTitles.indexOf("Home"),
                    false,
                )

                // After a submission with two or more tabs, later submissions keep the current
                // page instead of jumping back to Home. With zero or one item the flag stays
                // false, so the next submission selects Home again.
                hasSavedState = items.size > 1

                // Posted once more so the centring runs after the mediator has populated the tabs,
                // using the currentItem just updated by setCurrentItem.
                viewBinding.pager.post {
                    updateTabTitleSelection(
                        position = currentItem,
                    )
                }
                // Cached for the argument-less showTabs call in onViewCreated.
                tabsResponse = response
            }
        }
    }

    /**
     * Porta il ViewPager sulla tab Home.
     */
    private fun goToHomeTab() {
        // If the pager is already on Home, a refresh event is posted to the view model instead of
        // scrolling. Otherwise the pager smooth-scrolls to Home, and a -1 index is clamped to the
        // first page.
        val homeIndex = viewModel.tabTitles.indexOf("Home")
        if (viewBinding.pager.currentItem == homeIndex) {
            // Già sulla tab Home: invia l'evento al ViewModel
            viewModel.refreshEvents.postValue(Event(Unit))
        } else {
            viewBinding.pager.setCurrentItem(homeIndex, true)
        }
    }

    /**
     * Naviga al dettaglio contenuto se la destinazione corrente è la Home. (NAVIGATION)
     */
    private fun onDetailUrlReceived(url: String) {
        // runCatching discards any navigation exception. Navigation happens only while the current
        // destination is R.id.bnm_item_news, so URLs arriving while another screen is on top are
        // ignored.
        runCatching {
            val currentDestinationId = findNavController().currentDestination?.id
            if (currentDestinationId == R.id.bnm_item_news) {
                findNavController().navigateWithDirections(
                    HomeFragmentDirections.actionToDetailFragment(url),
                )
            }
        }
    }

    /**
     * Abilita/disabilita lo scroll del pager. (SWIPE)
     */
    private fun onPagerScrollListener(boolean: Boolean) {
        // When false, the pager ignores drags, so swiping between tabs is blocked until a true
        // value arrives.
        viewBinding.pager.isUserInputEnabled = boolean
    }

    /**
     * Mostra un dialog video a schermo intero. (DIALOG)
     */
    private fun onFullScreenVideoDialogListener(dialog: VideoPlayerDialog) {
        // Shown as a child of this fragment under the fixed tag "VideoPlayerDialog".
        dialog.show(childFragmentManager, "VideoPlayerDialog")
    }

    /**
     * Navigazione profilo utente
     */
    override fun createClickHandler(): (Int) -> Boolean =
        { menuItemId ->
            when (menuItemId) {
                // Logs and navigates only when the profile is not already the current destination.
                // The handler returns true for every menu item id.
                R.id.profile -> {
                    // Analytics, menu_profilo
                    val currentDestinationId = findNavController().currentDestination?.id
                    if (currentDestinationId != R.id.profile) {
                        AnalyticsTracker.logNavigationTap(ScreenData(element = "menu_profilo"))
                        runCatching {
                            findNavController().navigateToDestination(R.id.profile)
                        }
                    }
                }
            }
            true
        }

    /**
     * Opens the menu unless it is already showing, and logs the tap with this screen's title as
     * the source.
     */
    override fun getDismissAction(): (() -> Unit)? =
        {
            val currentDestinationId = findNavController().currentDestination?.id
            if (currentDestinationId != R.id.menuFragment) {
                // Analytics, menu_burger (source: title)
                val currentScreenTitle = getTitle()
                AnalyticsTracker.logNavigationTap(
                    ScreenData(
                        element = "menu_burger",
                        int_source = currentScreenTitle,
                    ),
                )
                runCatching {
                    findNavController().navigateToDestination(R.id.menuFragment)
                }
            }
        }

    /**
     * Same behaviour as a refresh event: move to the Home tab, or refresh it if it is already
     * selected.
     */
    override fun getPrimaryAction(): (() -> Unit)? =
        {
            goToHomeTab()
        }

    /**
     * Builds a balloon with empty text and centres it on the pager. Dismissing it posts
     * balloonDismissEvent on the shared mainViewModel.
     */
    private fun showBalloonOnPager() {
        val balloon = viewBinding.pager.createBalloonBuilder(
            text = "",
        ).setOnBalloonDismissListener(::onBalloonDismiss).build()
        balloon.showAtCenter(viewBinding.pager)
    }

    private fun onBalloonDismiss() {
        mainViewModel.balloonDismissEvent.postValue(Event(Unit))
    }

    private fun setupPager() {
        // Keeps one page on each side of the current one created alongside it.
        viewBinding.pager.setOffscreenPageLimit(1)

        // Registered once per view, and removed again in onDestroyView.
        viewBinding.pager.registerOnPageChangeCallback(currentItemCallback)
    }

    override fun getTitle(): String = getString(R.string.home_title)

    override fun getLeftButtons(): List<RepToolbar.EndIcon> = listOf(RepToolbar.EndIcon.PROFILE)

    override fun getPrimaryToolbarStyle(): RepToolbar.NavIcon = RepToolbar.NavIcon.HAMBURGER

    override val connectivityListener: ConnectivityListener = noConnectionListener

    /**
     * Mostra il dialog di aggiornamento con i testi nella lingua del dispositivo
     */
    private fun showUpdateDialogIfNeeded() {
        LanguageHelper.getCurrentLanguage()
        // The notification permission chooses between the consent and no-consent RemoteConfig
        // popups. The same value also selects which button actions run later.
        val hasPermission = OneSignal.getNotifications().permission
        // No dialog is shown when the fragment has no activity.
        activity?.let { activity ->

            // Recupera testo titolo in base al permesso
            val updateDialogTitle = if (hasPermission) {
                // Each text is looked up by the device language code, for example "it". Any null
                // link in the chain, or a missing language entry, yields an empty string.
                RemoteConfig.onesignalTagPopupConsent.title?.localizedLabel?.get(Locale.getDefault().language) ?: ""
            } else {
                RemoteConfig.onesignalTagPopupNoConsent.title?.localizedLabel?.get(Locale.getDefault().language) ?: ""
            }

            // Recupera testo messaggio in base al permesso
            val updateDialogOptional = if (hasPermission) {
                RemoteConfig.onesignalTagPopupConsent.description?.localizedLabel?.get(Locale.getDefault().language) ?: ""
            } else {
                RemoteConfig.onesignalTagPopupNoConsent.description?.localizedLabel?.get(Locale.getDefault().language) ?: ""
            }

            // Apre il link secondario
            val updateDialogCancel = {
                openSecondaryLink(hasPermission)
            }

            // Apre il link primario
            val updateDialogUpdate = {
                openPrimaryLink(hasPermission)
            }

            // Recupera testo bottone secondary cta in base al permesso
            val updateDialogSecondaryCta = if (hasPermission) {
                RemoteConfig.onesignalTagPopupConsent.negativeButton?.localizedLabel?.get(Locale.getDefault().language) ?: ""
            } else {
                RemoteConfig.onesignalTagPopupNoConsent.negativeButton?.localizedLabel?.get(Locale.getDefault().language) ?: ""
            }

            // Recupera testo bottone primary cta in base al permesso
            val updateDialogPrimaryCta = if (hasPermission) {
                RemoteConfig.onesignalTagPopupConsent.positiveButton?.localizedLabel?.get(Locale.getDefault().language) ?: ""
            } else {
                RemoteConfig.onesignalTagPopupNoConsent.positiveButton?.localizedLabel?.get(Locale.getDefault().language) ?: ""
            }

            // The negative button runs openSecondaryLink and the positive button runs
            // openPrimaryLink. Both use the hasPermission value captured when the dialog was
            // built.
            activity.showDialogWithButtons(
                title = updateDialogTitle,
                msg = updateDialogOptional,
                negativeButtonText = updateDialogSecondaryCta,
                positiveButtonText = updateDialogPrimaryCta,
                onNegative = updateDialogCancel,
                onPositive = updateDialogUpdate,
            )
        }
    }

    /**
     * Takes the positive button's action from the same popup config as the dialog text, so the
     * button label and its action always match.
     */
    private fun openPrimaryLink(hasPermission: Boolean) {
        if (hasPermission) {
            notifyDeepLinkReceived(
                RemoteConfig.onesignalTagPopupConsent.positiveButton?.action,
            )
        } else {
            notifyDeepLinkReceived(
                RemoteConfig.onesignalTagPopupNoConsent.positiveButton?.action,
            )
        }
    }

    /**
     * Same selection as openPrimaryLink, but uses the negative button's action.
     */
    private fun openSecondaryLink(hasPermission: Boolean) {
        if (hasPermission) {
            notifyDeepLinkReceived(
                RemoteConfig.onesignalTagPopupConsent.negativeButton?.action,
            )
        } else {
            notifyDeepLinkReceived(
                RemoteConfig.onesignalTagPopupNoConsent.negativeButton?.action,
            )
        }
    }
}
