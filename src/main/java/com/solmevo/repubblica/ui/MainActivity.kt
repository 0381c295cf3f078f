/*
 * Hosts a navigation graph and coordinates everything around it: the splash, toolbars, bottom
 * navigation, deep links, purchases, session checks, a MotionLayout podcast player, text-to-speech
 * and picture-in-picture. onCreate keeps the splash up while keepSplash is true and starts a
 * Firebase remote config fetch. When that fetch completes, the graph is inflated, the bottom
 * navigation is wired and the startup checks run. Fragments drive the bars through
 * setToolbarConfig, while destination changes and tab taps meet in selectTab, which moves the
 * indicator and logs analytics. Notification, in-app message and screen links all pass through
 * onDeepLinkReceived, which routes each parsed type to a navigation, purchase or session action.
 */
package com.solmevo.repubblica.ui

import app.onesignal.OneSignal
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.webkit.CookieManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import analytics.AnalyticsTracker as Analytics
import analytics.ScreenData as AnalyticsParams
import analytics.AppsFlyerTracker as Tracker
import app.network.gigya.TtsReader as AudioPlayer
import com.android.billingclient.api.Purchase
import com.solmevo.repubblica.network.models.AdAudioInfo as AudioSource
import com.solmevo.repubblica.network.models.NewsstandTabType
import com.solmevo.repubblica.network.models.Podcast
import com.solmevo.repubblica.network.models.ToolbarConfig
import com.solmevo.repubblica.ui.common.components.RepBottomAppBar
import com.solmevo.repubblica.ui.common.components.RepToolbar
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import app.network.RemoteConfig as RemoteSettings
import core.ServiceLocator as AppSession
import app.R.color as Colors
import app.R.drawable as Drawables
import app.R.id as Ids
import app.R.xml as NavGraphs
import app.R.string as Strings
import app.ui.binding.MainScreenBinding as ActivityMainBinding
import app.login.reportAndShowError as handleError
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.launch
import ui.base.DeepLinkListener as DeepLinkHandler
import ui.base.ConsumableValue as Event
import ui.base.ActivityViewModel as MainViewModel
import ui.base.PageSection as TabRoute
import ui.base.ToolbarConfigurable as ToolbarHost
import app.player.AudioPlayerManager
import app.consent2.BindErrorKind as BindError
import app.consent2.ConsentManager
import app.consent2.DeepLinkParser as DeepLinks
import app.consent2.AppForegroundObserver as ForegroundObserver
import app.consent2.UserPreferences as Preferences
import app.consent2.buildCookieHeader
import app.consent2.buildAppInfoUrl
import app.consent2.buildTemplateUrl
import app.consent2.createIconBalloon
import app.consent2.getTitleText
import app.consent2.getPageType
import app.consent2.getQueryParam
import app.consent2.getQueryParams
import app.consent2.hasGigyaId
import app.consent2.isAnonymousSubscriber
import app.consent2.withQueryParam
import app.consent2.dpToPx
import app.consent2.fadeOutWithFade as hideAnimated
import app.consent2.loadImage
import app.consent2.navigateToDefaultDestination as navigateHome
import app.consent2.navigateSafely as navigateWithOptions
import app.consent2.observeRaw as observeData
import app.consent2.observeResult
import app.consent2.openCustomTab as openExternalLink
import app.consent2.openUrl as openInBrowser
import app.consent2.orDefault as orElse
import app.consent2.navigateSafely as safeNavigate
import app.consent2.shareText as shareUrl
import app.consent2.showAlertDialog as showAlert
import app.consent2.fadeInWithFade as showAnimated
import app.consent2.showMaintenanceDialog as showSystemAlertDialog
import app.consent2.showUpdateDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.children
import androidx.navigation.ui.NavigationUI
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import retrofit2.HttpException
import ui.base.PlayerController
import com.solmevo.repubblica.ui.EdgePosition as PlayerState

class MainActivity :
	AppCompatActivity(),
	ToolbarHost,
	NavController.OnDestinationChangedListener,
	DeepLinkHandler,
	PlayerController {

	/**
	 * Created on first use with the application context; onStart connects it, and reaching the
	 * offscreen MotionLayout state stops its playback.
	 */
	internal val podcastViewModel by lazy { AudioPlayerManager(applicationContext) }
	private val mainViewModel: MainViewModel by viewModels()
	/**
	 * Resolved lazily because the NavHostFragment exists only after setContentView in onCreate;
	 * reading it earlier would fail the cast.
	 */
	private val navController: NavController by lazy {
		(supportFragmentManager.findFragmentById(Ids.fragment_container) as NavHostFragment).navController
	}
	/**
	 * Target visibility of the bottom navigation container, kept apart from the view itself
	 * because every MotionLayout transition end and playPodcast write it back to the container. It
	 * starts at 0, which is View.VISIBLE, and setupBottomNav sets it to GONE.
	 */
	private var bottomNavVisibility: Int = 0
	/**
	 * Read by the splash screen's keep-on-screen condition. manageFailure, refreshUser, logout and
	 * the remote config completion each set it to false, and the first of them to run releases the
	 * splash.
	 */
	private var keepSplash: Boolean = true
	/**
	 * One-shot flag: the first successful refreshUser opens the url extra of the launch intent and
	 * then clears it, so later refreshes do not open that url again.
	 */
	private var pendingNotificationIntent: Boolean = true
	/**
	 * Shared by the picture-in-picture RemoteAction and the IntentFilter of pipReceiver; both must
	 * use the same string for the button tap to reach the receiver.
	 */
	private val pipAction: String = "PIP_PLAYER_PLAY_PAUSE"
	/**
	 * Created by initAudioPlayer; until then the article speech calls in startSetup and the FAB
	 * handlers do nothing.
	 */
	private var audioPlayer: AudioPlayer? = null
	/**
	 * Null until the first tab is selected, which lets selectTab skip the screen-view event on
	 * that first selection.
	 */
	private var selectedTabId: Int? = null
	/**
	 * Mirrors the last completed MotionLayout state; the gesture detector acts only when it is
	 * START.
	 */
	private var playerState: PlayerState = PlayerState.OFFSCREEN
	/**
	 * Set from the onboardingPopup query parameter of paywall and restore links. When a purchase
	 * alert is confirmed, it decides between opening notifications and navigating up. It is
	 * cleared after use, or when no purchases are found.
	 */
	private var openNotificationsAfterRestore: Boolean = false
	lateinit var binding: ActivityMainBinding
	private var currentPodcast: Podcast? = null
	/**
	 * Last configuration passed to setToolbarConfig, kept so that selectTab and
	 * updateToolbarFromUi can apply it again.
	 */
	private var toolbarConfig: ToolbarConfig? = null
	/**
	 * Relays the picture-in-picture play/pause tap as a separate TOGGLE_PLAY_PAUSE broadcast; it
	 * is registered only while setPipEnabled(true) is in effect.
	 */
	private val pipReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent?) {
			if (intent?.action == pipAction) {
				sendBroadcast(
					Intent().apply {
						action = "TOGGLE_PLAY_PAUSE"
					}
				)
			}
		}
	}
	/**
	 * Posts to the main looper because ConnectivityManager calls back on its own thread and
	 * LiveData.setValue must run on the main thread. An available network sets the flag event to
	 * false, and a lost one sets it to true.
	 */
	private val networkCallback = object : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			Handler(Looper.getMainLooper()).post {
				mainViewModel.getSubscriptionFlagValue().value = Event(false)
			}
			super.onAvailable(network)
		}

		override fun onLost(network: Network) {
			Handler(Looper.getMainLooper()).post {
				mainViewModel.getSubscriptionFlagValue().value = Event(true)
			}
			super.onLost(network)
		}
	}
	private var pipEnabled: Boolean = false
	private var pipReceiverRegistered: Boolean = false
	private var openTriggerSent: Boolean = false
	/**
	 * Lazy, so the extra is read once, on the first call to sendOnesignalTrigger; an extra written
	 * by onNewIntent after that first read does not change the value.
	 */
	private val isNotificationOpening by lazy { intent != null && intent.getBooleanExtra("isNotificationOpening", false) }
	/**
	 * Guards the one-time indicator sizing done in transitionListener.
	 */
	private var indicatorInitialized: Boolean = false

	/**
	 * Handles touches on the cover art. Each gesture acts only while the player is collapsed, so
	 * touches on the expanded or hidden player have no effect here.
	 */
	private val gestureDetector = GestureDetector(
		baseContext,
		object : GestureDetector.SimpleOnGestureListener() {
			// A tap on the collapsed card refreshes the bookmark button for currentPodcast before
			// expanding, so the expanded view opens with the current state.
			override fun onSingleTapUp(e: MotionEvent): Boolean {
				when (playerState) {
					PlayerState.START -> {
						updateBookmark()
						expandPlayer()
					}
					else -> {
					}
				}
				return super.onSingleTapUp(e)
			}

			override fun onContextClick(e: MotionEvent): Boolean {
				when (playerState) {
					PlayerState.START -> {
						expandPlayer()
					}
					else -> {
					}
				}
				return true
			}

			// distanceX is the previous x minus the current x, so a value above 20 px in one
			// scroll event means a fast move to the left. That closes the collapsed player and
			// consumes the event; slower or rightward moves go to the default handler.
			override fun onScroll(
				e1: MotionEvent?,
				e2: MotionEvent,
				distanceX: Float,
				distanceY: Float,
			): Boolean {
				if (distanceX > 20f) {
					when (playerState) {
						PlayerState.START -> {
							closePlayer()
						}
						else -> {
						}
					}
					return true
				}

				return super.onScroll(e1, e2, distanceX, distanceY)
			}
		}
	)

	/**
	 * Attached in animateVisibility to show animations only; onTransitionEnd is the only callback
	 * with work to do.
	 */
	private val transitionListener = object : androidx.transition.Transition.TransitionListener {
		override fun onTransitionStart(transition: androidx.transition.Transition) {
		}

		override fun onTransitionCancel(transition: androidx.transition.Transition) {
		}

		override fun onTransitionPause(transition: androidx.transition.Transition) {
		}

		override fun onTransitionResume(transition: androidx.transition.Transition) {
		}

		override fun onTransitionEnd(transition: androidx.transition.Transition) {
			// Size the tab indicator once the bottom navigation has become visible
			if (!indicatorInitialized && binding.bottomNavContainer.visibility == View.VISIBLE) {
				updateIndicator(forceVisible = true)
				indicatorInitialized = true
			}
		}
	}

	/**
	 * Fetches the user's bookmarked ids. The button shows the filled state only when the list
	 * contains url; an error or a null list falls back to the not-bookmarked state. showLoader
	 * drives the loading UI of observeResult.
	 */
	private fun loadBookmarks(url: String, showLoader: Boolean = true) {
		mainViewModel.getIdBookmarkedList().observeResult(this, showLoading = showLoader) { result ->
			result.onSuccess { response ->
				showBookmarkButton(response.savedInfo?.contains(url) == true)
			}
			if (result.exceptionOrNull() != null) {
				showBookmarkButton(false)
			}
		}
	}

	/**
	 * Applies one bar configuration to either bar type. For RepToolbar, a non-null title replaces
	 * the logo, and a null title shows the logo. A null onNavigationClick installs an empty
	 * listener, so the previous screen's handler stops firing. RepBottomAppBar takes only icons
	 * and handlers and ignores title and description; any other Toolbar is left unchanged.
	 */
	private fun setupToolbar(
		toolbar: Toolbar,
		navIcon: RepToolbar.NavIcon,
		endIcons: List<RepToolbar.EndIcon>,
		onNavigationClick: (() -> Unit)? = null,
		onLogoClick: (() -> Unit)? = null,
		onMenuItemClick: (Int) -> Boolean,
		title: String? = null,
		navContentDescription: String? = null,
	) {
		if (toolbar is RepToolbar) {
			// Falls back to the generic navigate-back string when the config supplies no
			// description.
			toolbar.navIconContentDescription = navContentDescription ?: getString(Strings.navigateBack)
			if (title != null) {
				toolbar.showLogo = false
				toolbar.repTitle = title
			} else {
				showLogo(toolbar)
			}
			toolbar.navIcon = navIcon
			toolbar.endIcon = endIcons
			if (onNavigationClick != null) {
				toolbar.setOnNavigationClickListener(onNavigationClick)
			} else {
				toolbar.setNavigationOnClickListener { }
			}
			toolbar.setOnLogoClickListener { onLogoClick?.invoke() }
			toolbar.setOnMenuItemClickListener { itemId: Int -> onMenuItemClick(itemId) }
			return
		}
		if (toolbar is RepBottomAppBar) {
			toolbar.navIcon = navIcon
			toolbar.endIcon = endIcons
			toolbar.setNavigationOnClickListener { onNavigationClick?.invoke() }
			toolbar.setOnMenuItemClickListener { item -> onMenuItemClick(item.itemId) }
		}
	}

	/**
	 * From API 31, the params carry one play/pause RemoteAction and the auto-enter flag. Older
	 * versions get empty params and enter the mode through onUserLeaveHint instead.
	 * FLAG_UPDATE_CURRENT lets each rebuild replace the earlier broadcast intent under the same
	 * request code.
	 */
	private fun buildPipParams(autoEnter: Boolean): PictureInPictureParams {
		val builder = if (Build.VERSION.SDK_INT >= 31) {
			PictureInPictureParams.Builder()
				.setActions(
					listOf(
						RemoteAction(
							Icon.createWithResource(this, Drawables.pipPlayPause),
							"Play/Pause",
							"play/pause",
							PendingIntent.getBroadcast(
								this,
								12090,
								Intent().apply { action = pipAction },
								PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
							)
						)
					)
				)
				.setAutoEnterEnabled(autoEnter)
		} else {
			PictureInPictureParams.Builder()
		}

		return builder.build()
	}

	/**
	 * Reads the purchases and routes them by count. None clears openNotificationsAfterRestore and,
	 * unless silent, reports that nothing was found. Exactly one goes to validatePurchase as a
	 * restore, and two or more go to validatePurchases in a single call. silent turns off the
	 * loading, error and result dialogs, as for the automatic restore at startup.
	 */
	private fun restorePurchases(silent: Boolean = false) {
		mainViewModel.getPurchases().observeData(this, showLoading = !silent, showError = !silent) { purchases: List<Purchase> ->
			if (purchases.isEmpty()) {
				openNotificationsAfterRestore = false
				if (!silent) {
					showAlert(
						getString(Strings.warning),
						getString(Strings.noPurchasesFound),
						getString(Strings.ok)
					)
				}
			} else if (purchases.size != 1) {
				validatePurchases(purchases, silent)
			} else {
				purchases.firstOrNull()?.let { purchase ->
					validatePurchase(purchase, true, silent)
				}
			}
		}
	}

	private fun setupExpandedToolbarMenu() {
		binding.expandedToolbar.setOnMenuItemClickListener { item ->
			if (item.itemId == Ids.closePlayer) {
				closePlayer()
				true
			} else {
				false
			}
		}
	}

	private fun activateTrial(url: String, backBehaviour: DeepLinks.NavigationMode) {
		requestTrialActivation()
	}

	/**
	 * Slides the indicator to the tab at index, assuming equal-width items. With a 1080 px bar and
	 * 5 items each slot is 216 px, so index 2 lands at 432 px. The overshoot interpolator swings
	 * it slightly past and back over 400 ms. An empty menu leaves the indicator where it is.
	 */
	private fun moveIndicator(index: Int) {
		val size = binding.bottomNav.menu.size()
		if (size > 0) {
			val offset = index * (binding.bottomNav.width / size)
			binding.bottomIndicator.animate()
				.translationX(offset.toFloat())
				.setDuration(400L)
				.setInterpolator(OvershootInterpolator(1.2f))
				.start()
		}
	}

	/**
	 * Rebuilds the menu from the view model and binds it to navController, so the graph must
	 * already be set, as startSetup does. The item listener set next replaces the one installed by
	 * setupWithNavController. It refuses taps while there is no current destination and makes the
	 * news tab always land on its own destination.
	 */
	private fun setupBottomNav(restored: Boolean) {
		binding.bottomNav.menu.clear()
		mainViewModel.populateMenu(binding.bottomNav)
		NavigationUI.setupWithNavController(binding.bottomNav, navController)
		binding.bottomNav.setOnItemSelectedListener { item ->
			if (navController.currentDestination == null) {
				Log.w("MainActivity", "BottomNav click ignored: currentDestination is null.")
				return@setOnItemSelectedListener false
			}
			val handled = NavigationUI.onNavDestinationSelected(item, navController)
			Log.e("FRV", "setOnItemSelectedListener: item: ${item.title} - handled: $handled")
			// When the news tab is tapped but the current destination afterwards is not the news
			// destination, navigateHome forces it there, and the tap is reported as handled either
			// way.
			if (item.itemId == Ids.bnm_item_news) {
				if (handled && navController.currentDestination?.id == Ids.bnm_item_news) {
					return@setOnItemSelectedListener true
				}
				navController.navigateHome()
				Log.e("FRV", "setupBottomNav: FORCED NAV TO HOME - item: ${item.title} - handled: $handled")
				return@setOnItemSelectedListener true
			}
			handled
		}
		// Posted so the bar has been laid out and has a real width before the indicator is sized.
		binding.bottomNav.post {
			updateIndicator(restored)
		}

		bottomNavVisibility = View.GONE

		// Tapping the news tab again while it is selected sends a refresh event instead of
		// navigating.
		binding.bottomNav.setOnItemReselectedListener {
			if (it.itemId == Ids.bnm_item_news) {
				mainViewModel.onRefreshEvent.value = Event(Unit)
			}
		}
		// On a fresh start the container stays hidden until a screen's toolbar config shows it;
		// after recreation it keeps its current state.
		if (!restored) {
			binding.bottomNavContainer.visibility = View.GONE
		}
	}

	/**
	 * Finds the menu item for itemId, which defaults to the current destination, and logs a
	 * navigation tap. A screen view is logged only when the tab differs from a previous non-null
	 * selection. With updateToolbar, the stored config is applied again with the tab's title, or
	 * with the logo for the news tab. An id that matches no item changes nothing, so screens
	 * outside the tabs keep the previous selection and indicator.
	 */
	private fun selectTab(itemId: Int? = navController.currentDestination?.id, updateToolbar: Boolean = false) {
		val size = binding.bottomNav.menu.size()
		for (index in 0 until size) {
			val item = binding.bottomNav.menu.getItem(index)
			if (itemId == null || item.itemId != itemId) {
				continue
			}
			Analytics.logNavigationTap(AnalyticsParams(element = mainViewModel.getTrackingNameForTab(item.itemId).lowercase()))
			if (item.itemId != selectedTabId && selectedTabId != null) {
				Analytics.logScreenView(AnalyticsParams(screenName = mainViewModel.getPageIdForTab(item.itemId).lowercase()))
			}
			selectedTabId = item.itemId
			mainViewModel.selectedMenuItem = item
			if (updateToolbar) {
				toolbarConfig?.let { config ->
					// The home tab shows the logo instead of a title
					config.title = if (item.itemId == Ids.bnm_item_news) null else item.title.toString()
					setToolbarConfig(config)
				}
			}
			moveIndicator(index)
			return
		}
	}

	/**
	 * Sizes the indicator to one item's width, for example 1080 px over 4 items gives 270 px, and
	 * then selects the current tab. The indicator stays hidden unless updateToolbar or
	 * forceVisible is set. runCatching discards any exception thrown on the way.
	 */
	private fun updateIndicator(updateToolbar: Boolean = false, forceVisible: Boolean = false) {
		runCatching {
			val itemSize = binding.bottomNav.menu.size()
			if (itemSize > 0) {
				val itemWidth = binding.bottomNav.width / itemSize
				val params = binding.bottomIndicator.layoutParams as ConstraintLayout.LayoutParams
				params.width = itemWidth
				binding.bottomIndicator.layoutParams = params
			}
			binding.bottomIndicator.visibility = if (!updateToolbar && !forceVisible) View.GONE else View.VISIBLE
			selectTab(updateToolbar = updateToolbar)
		}
	}

	/**
	 * Keeps playerState and the card styling in step with the three MotionLayout states. A
	 * completed transition sets the final look and which views take clicks. A starting transition
	 * only changes the corner radius ahead of time, so the card grows to full screen with square
	 * corners. Each completion also writes bottomNavVisibility back to the container.
	 */
	private fun setupMotionLayout() {
		binding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
			override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
			}

			override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
				binding.bottomNavContainer.visibility = bottomNavVisibility
				if (currentId == Ids.playerExpanded) {
					playerState = PlayerState.END
					binding.expandedToolbar.visibility = View.VISIBLE
					binding.collapsedPlayPause.visibility = View.GONE
					binding.playerCard.elevation = dpToPx(0).toFloat()
					binding.expandedCoverArt.shapeAppearanceModel = ShapeAppearanceModel().toBuilder().setAllCornerSizes(0f).build()
					binding.expandedToolbar.isClickable = true
					binding.expandedCoverArt.isClickable = false
					return
				}
				if (currentId == Ids.playerCollapsed) {
					playerState = PlayerState.START
					binding.expandedToolbar.visibility = View.GONE
					binding.playerCard.radius = dpToPx(36).toFloat()
					binding.collapsedPlayPause.visibility = View.VISIBLE
					binding.playerCard.elevation = dpToPx(2).toFloat()
					binding.expandedCoverArt.shapeAppearanceModel = ShapeAppearanceModel().toBuilder().setAllCornerSizes(dpToPx(4).toFloat()).build()
					binding.expandedToolbar.isClickable = false
					binding.expandedCoverArt.isClickable = true
					return
				}
				// Reaching this state is what stops playback, so closePlayer and the swipe gesture
				// both end audio through this path.
				if (currentId == Ids.playerOffscreen) {
					playerState = PlayerState.OFFSCREEN
					podcastViewModel.stopPlayback()
					binding.playerCard.radius = dpToPx(36).toFloat()
					binding.playerCard.elevation = dpToPx(2).toFloat()
					binding.expandedToolbar.visibility = View.GONE
					binding.collapsedPlayPause.visibility = View.VISIBLE
					binding.expandedToolbar.isClickable = false
					binding.expandedCoverArt.isClickable = false
				}
			}

			override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
				if (endId == Ids.playerExpanded) {
					binding.playerCard.radius = 0f
					binding.collapsedPlayPause.visibility = View.GONE
					return
				}
				if (endId == Ids.playerCollapsed) {
					binding.playerCard.radius = dpToPx(36).toFloat()
					return
				}
				if (endId == Ids.playerOffscreen) {
					binding.playerCard.radius = dpToPx(36).toFloat()
				}
			}

			override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
			}
		})
	}

	/**
	 * The listener fires on success and on failure alike, so setup goes ahead even offline, using
	 * whatever values remote config has active. startSetup runs first because the selection sync,
	 * the tab selection and the splash release need the graph in place. Only the dismissible
	 * update and courtesy dialogs are shown here; the non-dismissible ones come from the process
	 * resume observer in setupObservers.
	 */
	private fun fetchRemoteConfig(restored: Boolean) {
		FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
			startSetup(restored)
			// Aligns the selected bottom-navigation item with the current destination when the two
			// differ.
			navController.currentDestination?.let { destination ->
				val destinationId = destination.id
				if (binding.bottomNav.selectedItemId != destinationId) {
					binding.bottomNav.selectedItemId = destinationId
				}
			}
			// 25103012 is the version code of this build
			if (RemoteSettings.forceUpdate != null && RemoteSettings.forceUpdate?.isDismissible == true &&
				25103012 <= (RemoteSettings.forceUpdate?.minVersion ?: 0)
			) {
				showUpdateDialog()
			}
			if (RemoteSettings.courtesyPage != null && RemoteSettings.courtesyPage?.isDismissible == true) {
				showSystemAlertDialog()
			}
			if (!hasGigyaId() && !isAnonymousSubscriber()) {
				sendOnesignalTrigger()
			}
			keepSplash = false
			// Anonymous subscribers get a silent restore at each launch, so their purchase is
			// validated again without dialogs.
			if (Preferences.getIsAnonSubscriber()) {
				restorePurchases(true)
			}
			if (Preferences.getAutoDeleteEditionStatus()) {
				runPendingSync()
			}
			storeInstallationId()
		}
	}

	/**
	 * Separates connectivity problems from session problems. A plain IOException leaves the
	 * session alone, unless it is a timeout or an SSL handshake failure. A timeout, a handshake
	 * failure, an HTTP error or anything else logs out and shows a non-cancelable session-expired
	 * alert. Its text depends on whether a Gigya id is stored. The splash is released in both
	 * cases.
	 */
	private fun manageFailure(error: Throwable, onLogout: () -> Unit, onRetry: () -> Unit) {
		keepSplash = false
		if (error is IOException && error !is SocketTimeoutException && error !is SSLHandshakeException) {
			Log.e("FRV", "manageFailure: connection error -> no action and no logout", error)
			return
		}
		Log.e("FRV", "manageFailure: general error -> logout", error)
		onLogout()
		showAlert(
			resources.getString(Strings.sessionExpired),
			resources.getString(if (hasGigyaId()) Strings.sessionErrorLogged else Strings.sessionErrorAnonymous),
			resources.getString(Strings.close),
			cancelable = false
		)
	}

	/**
	 * Registers three observers: a process-wide resume hook that fetches remote config again, a
	 * stream of purchases to acknowledge, and ObserversCollector. repeatOnLifecycle restarts the
	 * collector each time the activity reaches STARTED and cancels it when the activity stops.
	 */
	private fun setupObservers() {
		// ProcessLifecycleOwner resumes when the app as a whole comes to the foreground, so this
		// check runs on each return from the background rather than per activity.
		ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
			override fun onResume(owner: LifecycleOwner) {
				super.onResume(owner)
				FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { task ->
					if (task.isSuccessful) {
						// The update dialog shows when minVersion is at or above the build's
						// version code, for example a minVersion of 25103012 or higher, and it
						// returns early so the courtesy page does not open on top of it.
						if (RemoteSettings.forceUpdate != null && RemoteSettings.forceUpdate?.isDismissible == false) {
							if (25103012 <= (RemoteSettings.forceUpdate?.minVersion ?: 0)) {
								showUpdateDialog()
								return@addOnCompleteListener
							}
						}
						if (RemoteSettings.courtesyPage != null && RemoteSettings.courtesyPage?.isDismissible == false) {
							showSystemAlertDialog()
						}
					}
				}
			}

			override fun onStart(owner: LifecycleOwner) {
			}

			override fun onStop(owner: LifecycleOwner) {
			}
		})
		// Each Purchase emitted here is acknowledged first and then validated with the backend
		// through acknowledgePurchase.
		AppSession.apiErrors().purchases().observe(this) { purchase ->
			val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
			acknowledgePurchase(params, purchase)
		}
		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				ObserversCollector(this@MainActivity, this).collect()
			}
		}
	}

	/**
	 * Chooses the message for a failed transaction. An HTTP status that matches a BindError code
	 * shows that error's own title, message and button. TOO_MANY_BINDS also offers a
	 * manage-devices button that opens RemoteSettings.tooManyBindAction, but only when that url is
	 * non-empty. Other HTTP codes get the generic message. Plain IOExceptions get the connection
	 * message, while timeouts and handshake failures get the generic one.
	 */
	private fun showPurchaseError(error: Throwable) {
		if (error is HttpException) {
			val codes = BindError.entries.map { it.code }
			if (codes.contains(error.code())) {
				val bindError = BindError.entries.firstOrNull { it.code == error.code() }
				if (bindError != null) {
					if (bindError == BindError.TOO_MANY_BINDS) {
						showAlert(
							bindError.title,
							bindError.message,
							if (RemoteSettings.tooManyBindAction.isNotEmpty()) getString(Strings.manageDevices) else null,
							negativeText = bindError.buttonText,
							onPositive = { openInBrowser(RemoteSettings.tooManyBindAction) }
						)
						return
					}
					showAlert(bindError.title, bindError.message, bindError.buttonText)
				}
				return
			}
		}
		if (error is IOException && error !is SocketTimeoutException && error !is SSLHandshakeException) {
			showAlert(
				getString(Strings.warning),
				getString(Strings.connectionError),
				getString(Strings.close)
			)
			return
		}
		showAlert(
			getString(Strings.warning),
			getString(Strings.genericError),
			getString(Strings.ok)
		)
	}

	/**
	 * Only on-demand podcasts can be bookmarked; for any other podcast, or with none, the button
	 * is hidden.
	 */
	private fun updateBookmark(podcast: Podcast? = currentPodcast) {
		if (podcast != null && podcast.isOnDemand()) {
			loadBookmarks(podcast.getRepubblicaId(), false)
			return
		}
		showBookmarkButton(false, false)
	}

	/**
	 * The click listener captures isBookmarked at bind time. After an add or a remove,
	 * loadBookmarks binds the button again with the new state, so the next tap does the opposite.
	 */
	private fun showBookmarkButton(isBookmarked: Boolean, visible: Boolean = true) {
		binding.bookmark.visibility = if (visible) View.VISIBLE else View.GONE
		binding.bookmark.text = getString(if (isBookmarked) Strings.removeBookmark else Strings.addBookmark)
		binding.bookmark.contentDescription = getString(if (isBookmarked) Strings.removeBookmark else Strings.addBookmark)
		binding.bookmark.icon = ContextCompat.getDrawable(this, if (isBookmarked) Drawables.bookmarkFilled else Drawables.bookmarkOutline)
		binding.bookmark.setOnClickListener {
			if (isBookmarked) {
				removeBookmark(currentPodcast?.getRepubblicaId().toString())
				return@setOnClickListener
			}
			addBookmark(currentPodcast?.getRepubblicaId().toString())
		}
	}

	/**
	 * INVISIBLE keeps the hidden buttons' space, so the remaining controls do not shift.
	 */
	private fun updateSkipButtons(isSingle: Boolean, isLast: Boolean) {
		binding.nextButton.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
		binding.previousButton.visibility = if (isSingle) View.INVISIBLE else View.VISIBLE
	}

	private fun openDeleteAccount() {
		navController.navigate(Ids.webView, Bundle().apply { putString("url", buildAppInfoUrl()) })
	}

	@SuppressLint("ClickableViewAccessibility")
	private fun setupPlayerControls() {
		binding.playPauseButton.setOnClickListener {
			podcastViewModel.togglePlayPause()
		}
		binding.collapsedPlayPause.setOnClickListener {
			podcastViewModel.togglePlayPause()
		}
		binding.nextButton.setOnClickListener {
			podcastViewModel.playNext()
		}
		binding.previousButton.setOnClickListener {
			podcastViewModel.playPrevious()
		}
		binding.skipForwardButton.setOnClickListener {
			podcastViewModel.seekForward()
		}
		binding.skipBackButton.setOnClickListener {
			podcastViewModel.seekBack()
		}
		binding.expandedToolbar.setNavigationOnClickListener {
			collapsePlayer()
		}

		binding.expandedCoverArt.setOnTouchListener { _, event ->
			gestureDetector.onTouchEvent(event)
		}
		setupExpandedToolbarMenu()
	}

	/**
	 * The result is ignored, and no loading or error UI is shown.
	 */
	private fun runPendingSync() {
		mainViewModel.deleteOutdatedPublications().observeResult(this, showLoading = false, showError = false) { }
	}

	/**
	 * Acknowledges the purchase with the store first, then validates the acknowledged purchase as
	 * a new, non-silent purchase.
	 */
	private fun acknowledgePurchase(params: AcknowledgePurchaseParams, purchase: Purchase) {
		mainViewModel.doAcknowledgePurchase(params, purchase).observeData(this) { acknowledged: Purchase ->
			validatePurchase(acknowledged)
		}
	}

	private fun openOnboardingTrial(url: String, backBehaviour: DeepLinks.NavigationMode) {
		runCatching {
			navController.navigate(Uri.parse(url))
		}
	}

	private fun openOnboardingTrialInfo(url: String, backBehaviour: DeepLinks.NavigationMode) {
		runCatching {
			navController.navigate(Uri.parse(url))
		}
	}

	/**
	 * Checks the user's binding with the backend. A profile whose Gigya id differs from the stored
	 * one triggers a logout and a non-cancelable alert. A matching id refreshes the user, and an
	 * error goes through manageFailure. The OneSignal open trigger is sent on the first completion
	 * of this check for this activity instance, whatever the outcome.
	 */
	internal fun checkSubscription() {
		mainViewModel.checkUserBind().observeResult(this, showLoading = false, showError = false) { result ->
			result.onSuccess { response ->
				if (Preferences.getGigyaId() != response.profile?.gigyaId) {
					logout()
					showAlert(
						resources.getString(Strings.sessionExpired),
						resources.getString(Strings.accountMismatch),
						resources.getString(Strings.close),
						cancelable = false
					)
				} else {
					refreshUser()
				}
			}
			val error = result.exceptionOrNull()
			if (error != null) {
				manageFailure(error, { logout() }, { checkSubscription() })
			}
			if (!openTriggerSent) {
				sendOnesignalTrigger()
				openTriggerSent = true
			}
		}
	}

	private fun openAssistance() {
		navController.safeNavigate(Ids.webView, Bundle().apply { putString("url", buildTemplateUrl()) })
	}

	private fun removeBookmark(id: String) {
		mainViewModel.doDeleteBookmark(id).observeData(this) { _: Unit ->
			loadBookmarks(id)
		}
	}

	private fun openCpPage() {
		navController.safeNavigate(Ids.cpPage)
	}

	private fun openDeviceInfo(url: String) {
		navController.safeNavigate(Ids.deviceInfo)
	}

	/**
	 * On success, logs the activation and emits a reload event for observing screens. Errors go to
	 * the shared handler, whose retry repeats the whole request.
	 */
	internal fun requestTrialActivation() {
		mainViewModel.doEnableTrial().observeResult(this, showLoading = false, showError = false) { result ->
			result.onSuccess {
				Analytics.logTrialActivated(AnalyticsParams(refString = "from-other"))
				mainViewModel.reloadEvents.value = Event(Unit)
			}
			val error = result.exceptionOrNull()
			if (error != null) {
				handleError(error, retryAction = { requestTrialActivation() })
			}
		}
	}

	private fun openIssue(url: String) {}

	internal fun onPlaylistChanged(playlist: List<Podcast>) {
		playlist.isEmpty()
	}

	/**
	 * A null result from openExternalLink counts as success.
	 */
	private fun openExternalUrl(url: String): Result<Unit> {
		return openExternalLink(url) ?: Result.success(Unit)
	}

	/**
	 * Finds the ImageButton that draws the detail bar's navigation icon and shows a balloon
	 * aligned above it. awaitAlignTop suspends, so the call runs in a lifecycle coroutine.
	 */
	private fun showDetailBarTooltip() {
		val navButton = binding.bottomDetailBar.children.firstOrNull { view ->
			view is ImageButton && view.drawable == binding.bottomDetailBar.navigationIcon
		}
		lifecycleScope.launch {
			if (navButton != null) {
				navButton.createIconBalloon(getTitleText(navButton.id), "TOOLBAR_NAV_" + navButton.id)
					.awaitAlignTop(navButton)
			}
		}
	}

	/**
	 * On success, releases the splash and opens the launch intent's deep link once; errors go
	 * through manageFailure.
	 */
	internal fun refreshUser() {
		mainViewModel.refreshUser().observeResult(this, showLoading = false, showError = false) { result ->
			result.onSuccess {
				keepSplash = false
				if (pendingNotificationIntent) {
					openNotificationDeepLink(intent)
					pendingNotificationIntent = false
				}
			}
			val error = result.exceptionOrNull()
			if (error != null) {
				manageFailure(error, { logout() }, { refreshUser() })
			}
		}
	}

	private fun openConsents() {
		ConsentManager.showSettings(this)
	}

	/**
	 * Triggered by the view model's balloon dismiss event. Only visible items with non-empty title
	 * text get a balloon, and items whose view cannot be found are skipped.
	 */
	private fun showBottomNavBarTooltip() {
		lifecycleScope.launch {
			val menu = binding.bottomNav.menu
			val visibleItems = (0 until menu.size())
				.map { binding.bottomNav.menu.getItem(it) }
				.filter { it.isVisible }
			// Tooltips are shown one after the other, each waiting for the previous to be dismissed
			visibleItems.toList().forEachIndexed { _, item ->
				if (getTitleText(item.itemId).isNotEmpty()) {
					val view = binding.bottomNav.findViewById<View>(item.itemId)
					if (view != null) {
						view.createIconBalloon(getTitleText(item.itemId), "TOOLBAR_MENU_" + item.itemId)
							.awaitAlignTop(view)
					}
				}
			}
		}
	}

	private fun openLink(url: String) {
		runCatching {
			navController.safeNavigate(Ids.webView, Bundle().apply { putString("url", url) })
		}
	}

	/**
	 * Acts only on a real change of visibility. A show animation also gets transitionListener, so
	 * the indicator can be sized the first time the bottom bar appears.
	 */
	private fun animateVisibility(
		view: View,
		show: Boolean,
	) {
		if (show && view.visibility != View.VISIBLE) {
			view.showAnimated(binding.root).addListener(transitionListener)
			return
		}
		if (!show && view.visibility == View.VISIBLE) {
			view.hideAnimated(binding.root)
		}
	}

	/**
	 * With mandatory login, the player is closed first. When the logout call reports back, the
	 * callback ignores the result: it emits a reload event and releases the splash. Unless
	 * noNavigation is set, it then goes to login when login is mandatory, or back to the news tab
	 * otherwise. noNavigation also hides the loading UI.
	 */
	internal fun logout(noNavigation: Boolean = false) {
		if (RemoteSettings.isMandatoryLogin) {
			closePlayer()
		}
		mainViewModel.doLogout().observeResult(this, showLoading = !noNavigation) {
			mainViewModel.reloadEvents.value = Event(Unit)
			keepSplash = false
			if (!noNavigation) {
				if (RemoteSettings.isMandatoryLogin) {
					navController.safeNavigate(Ids.login)
					return@observeResult
				}
				navController.popBackStack(Ids.bnm_item_news, false)
			}
		}
	}

	private fun openLogin(url: String, backBehaviour: DeepLinks.NavigationMode) {
		navController.navigate(Uri.parse(url))
	}

	private fun openNewspaperStorage() {
		navController.safeNavigate(Ids.newspaperStorage)
	}

	/**
	 * The page type is upper-cased to match a NewsstandTabType constant name and passed as
	 * navToPageByType. With no type, the newspaper tab opens without arguments.
	 */
	private fun openNewsstandTab(url: String, backBehaviour: DeepLinks.NavigationMode) {
		val tabType = getPageType(url)
		val bundle = if (tabType != null) {
			bundleOf("navToPageByType" to NewsstandTabType.valueOf(tabType.uppercase()))
		} else {
			null
		}
		openTab(TabRoute.PAGE_NEWSPAPER.path, backBehaviour, bundle)
	}

	/**
	 * Records the target visibility so that later MotionLayout transitions keep it, then animates
	 * the change.
	 */
	private fun setBottomNavVisible(show: Boolean) {
		bottomNavVisibility = if (show) View.VISIBLE else View.GONE
		animateVisibility(binding.bottomNavContainer, show)
	}

	private fun addBookmark(id: String) {
		mainViewModel.doSaveBookmark(id).observeData(this) { _: Unit ->
			loadBookmarks(id)
		}
	}

	/**
	 * Returns null when the intent has no url extra. Otherwise it dispatches the url as a deep
	 * link and returns the int from the Log call.
	 */
	private fun openNotificationDeepLink(intent: Intent?): Int? {
		val url = intent?.getStringExtra("url") ?: return null
		onDeepLinkReceived(url)
		return Log.e("FRV", "openNotificationDeepLink: $url")
	}

	/**
	 * The notifications screen is opened first, so the url's destination is pushed on top of it.
	 */
	private fun openNotifications(url: String) {
		navController.safeNavigate(Ids.notifications)
		navController.navigate(Uri.parse(url))
	}

	/**
	 * Sends the purchase's original JSON to the backend. On success it rechecks the subscription
	 * and, unless silent, shows a completion alert. For new purchases, but not restores, it
	 * records subscription analytics split by login state. Errors are shown through
	 * showPurchaseError only when not silent.
	 */
	private fun validatePurchase(
		purchase: Purchase,
		isRestore: Boolean = false,
		silent: Boolean = false,
	) {
		mainViewModel.doTransaction(purchase.originalJson).observeResult(this, showLoading = !silent, showError = false) { result ->
			result.onSuccess {
				checkSubscription()
				if (!silent) {
					showAlert(
						getString(Strings.purchaseCompleted),
						getString(if (isRestore) Strings.restoreCompleted else Strings.subscriptionActivated),
						getString(Strings.ok),
						onPositive = {
							if (openNotificationsAfterRestore) {
								openNotifications("dsh://profile/open.notifications".withQueryParam("isAuthPath", "true"))
								openNotificationsAfterRestore = false
							} else {
								navController.navigateUp()
							}
						}
					)
				}
				if (!isRestore) {
					Analytics.addActionTrigger(if (hasGigyaId()) "subscribed_logged" else "subscribed_not-logged")
					Tracker.logSubscribe()
				}
			}
			val error = result.exceptionOrNull()
			if (error != null && !silent) {
				showPurchaseError(error)
			}
		}
	}

	/**
	 * The web view gets an empty url, the isOpenPaywall flag and the full link as deepLinkData.
	 * POP_UP_TO_READER removes the reader screen, inclusive, so going back from the paywall skips
	 * it.
	 */
	private fun openPaywall(url: String, backBehaviour: DeepLinks.NavigationMode) {
		openNotificationsAfterRestore = getQueryParam(url, "onboardingPopup") == "true"
		val bundle = Bundle()
		bundle.putString("url", "")
		bundle.putBoolean("isOpenPaywall", true)
		bundle.putString("deepLinkData", url)
		if (backBehaviour == DeepLinks.NavigationMode.POP_UP_TO_READER) {
			navController.navigateWithOptions(Ids.webView, bundle, NavOptions.Builder().setPopUpTo(Ids.reader, true).build())
			return
		}
		navController.safeNavigate(Ids.webView, bundle)
	}

	private fun openProfile(url: String) {
		navController.safeNavigate(Ids.profile)
	}

	/**
	 * Maps the page name to a tab id through the view model, and CLEAR_BACKSTACK first pops back
	 * to the news tab. The tab is then selected like a bottom-nav tap. With a bundle, the tab
	 * destination is navigated to again with those arguments. An unknown page name does nothing,
	 * and exceptions are logged.
	 */
	private fun openTab(tabName: String, backBehaviour: DeepLinks.NavigationMode, bundle: Bundle?) {
		runCatching {
			val tabId = mainViewModel.getTabIdForPage(tabName)
			if (backBehaviour == DeepLinks.NavigationMode.CLEAR_BACKSTACK) {
				navController.popBackStack(Ids.bnm_item_news, false)
			}
			if (tabId != null) {
				val menu = binding.bottomNav.menu
				for (index in 0 until menu.size()) {
					val item = menu.getItem(index)
					if (item.itemId == tabId) {
						NavigationUI.onNavDestinationSelected(item, navController)
						if (bundle != null) {
							navController.navigate(tabId, bundle)
						}
						return
					}
				}
			}
		}.onFailure {
			Log.e("Failed to OpenTab from DeepLink", it.toString())
		}
	}

	/**
	 * Picks the start destination. Users who are not anonymous subscribers and still have to see
	 * login start at onboarding if it is pending, otherwise at login; everyone else starts at
	 * main. The graph must be set before setupBottomNav binds the menu to it. The article-reading
	 * and share listeners are registered afterwards.
	 */
	private fun startSetup(restored: Boolean) {
		Log.e("FRV", "startSetup: $restored")
		val graph = navController.navInflater.inflate(NavGraphs.main)
		graph.setStartDestination(
			if (!Preferences.getIsAnonSubscriber() && Preferences.getHasToSeeLogin()) {
				if (!Preferences.getHasToSeeOnboarding()) Ids.login else Ids.onboarding
			} else {
				Ids.main
			}
		)
		navController.graph = graph
		setupBottomNav(restored)
		// Each article calls clearPending and closes the podcast player. It then queues
		// over-title, title, intro, author and content in that order, with null parts turned into
		// empty strings. The FAB shows the pause icon because speech is starting.
		AppSession.twipeManager().setArticleListener { playlist ->
			runOnUiThread {
				audioPlayer?.clearPending()
				closePlayer()
				audioPlayer?.speak(playlist.overTitle().orEmpty())
				audioPlayer?.speak(playlist.title().orEmpty())
				audioPlayer?.speak(playlist.intro().orEmpty())
				audioPlayer?.speak(playlist.author().orEmpty())
				audioPlayer?.speak(playlist.content().orEmpty(), true)
				binding.audioFab.setImageResource(Drawables.pause)
				binding.audioFab.show()
			}
		}
		// Shared urls get ref=app_share appended before they are passed on for sharing.
		AppSession.twipeManager().setShareUrlListener { url ->
			shareUrl(url.withQueryParam("ref", "app_share"))
		}
	}

	private fun backgroundColor(isDark: Boolean): Int {
		return ContextCompat.getColor(this, if (isDark) Colors.dark else Colors.light)
	}

	/**
	 * Validates several purchases in a single call. The callback does not read the result: it
	 * rechecks the subscription and, unless silent, shows the subscription-activated alert with
	 * the same follow-up as validatePurchase.
	 */
	private fun validatePurchases(
		purchases: List<Purchase>,
		silent: Boolean,
	) {
		mainViewModel.doTransactions(purchases).observeResult(this, showLoading = !silent) {
			checkSubscription()
			if (!silent) {
				showAlert(
					getString(Strings.purchaseCompleted),
					getString(Strings.subscriptionActivated),
					getString(Strings.ok),
					onPositive = {
						if (openNotificationsAfterRestore) {
							openNotifications("dsh://profile/open.notifications".withQueryParam("isAuthPath", "true"))
							openNotificationsAfterRestore = false
						} else {
							navController.navigateUp()
						}
					}
				)
			}
		}
	}

	private fun tintColor(isDark: Boolean): Int {
		return ContextCompat.getColor(this, tintColorRes(isDark))
	}

	/**
	 * Tints are the opposite of backgroundColor: a dark player uses the light color for icons and
	 * text, and a light player uses the dark one.
	 */
	private fun tintColorRes(isDark: Boolean): Int {
		if (isDark) {
			return Colors.light
		}
		return Colors.dark
	}

	/**
	 * Expects the expanded toolbar menu to hold at least one item, because of getItem(0). The
	 * empty click listener makes the card consume taps, so they do not reach the views behind it.
	 */
	private fun applyPlayerTheme(isDark: Boolean) {
		binding.bookmark.iconTint = ContextCompat.getColorStateList(this, tintColorRes(isDark))
		binding.bookmark.setTextColor(ContextCompat.getColorStateList(this, tintColorRes(isDark)))
		binding.expandedToolbar.menu.getItem(0).setIconTintList(ContextCompat.getColorStateList(this, tintColorRes(isDark)))
		binding.expandedToolbar.setNavigationIconTint(tintColor(isDark))
		binding.expandedToolbar.overflowIcon?.setTint(tintColor(isDark))
		binding.expandedToolbar.setBackgroundColor(backgroundColor(isDark))
		binding.playerCard.setCardBackgroundColor(backgroundColor(isDark))
		binding.collapsedPlayPause.setIconTintResource(tintColorRes(isDark))
		binding.podcastAuthor.setTextColor(tintColor(isDark))
		binding.elapsedTime.setTextColor(tintColor(isDark))
		binding.remainingTime.setTextColor(tintColor(isDark))
		binding.previousButton.setIconTintResource(tintColorRes(isDark))
		binding.skipBackButton.setIconTintResource(tintColorRes(isDark))
		binding.playPauseButton.setIconTintResource(tintColorRes(isDark))
		binding.skipForwardButton.setIconTintResource(tintColorRes(isDark))
		binding.nextButton.setIconTintResource(tintColorRes(isDark))
		binding.playerCard.setOnClickListener { }
	}

	/**
	 * Formats minutes and seconds only. For example, 3725000 ms is 3725 s, giving 5 seconds and 62
	 * % 60 = 2 minutes, rendered "02:05"; whole hours are dropped.
	 */
	internal fun formatTime(millis: Long): String {
		val seconds = millis / 1000 % 60
		val minutes = millis / 60000 % 60
		return String.format("%02d:%02d", minutes, seconds)
	}

	private fun openRegister(url: String, backBehaviour: DeepLinks.NavigationMode) {
		val uri = Uri.parse(url).buildUpon()
			.appendQueryParameter("isFromDeepLink", "true")
			.build()
		navController.navigate(uri)
	}

	/**
	 * The wt_g value is split on dots into five campaign fields: for a.b.c.d.e the fields are term
	 * a, campaign b, source c, medium d and content e. With fewer than five parts, the index fails
	 * inside runCatching, so only the analytics event is lost and the purchase still launches. The
	 * product id is the part before any query, with the store-buy prefix removed.
	 */
	private fun buyProduct(url: String) {
		val wtG = getQueryParams(url)["wt_g"]
		val parts = wtG?.split(".")
		runCatching {
			if (parts != null) {
				Analytics.logOfferTap(
					AnalyticsParams(
						int_term = parts[0],
						int_campaign = parts[1],
						int_source = parts[2],
						int_medium = parts[3],
						int_content = parts[4]
					)
				)
			}
		}
		val productId = DeepLinks.stripDeepLinkPrefix(DeepLinks.DeepLinkType.STORE_BUY, url.substringBefore("?"))
		Tracker.logCheckout()
		AppSession.apiErrors().launchPurchase(this, productId, wtG)
	}

	/**
	 * The id reaches AppSession asynchronously; the caller does not use the returned Task.
	 */
	private fun storeInstallationId(): Task<String> {
		return FirebaseInstallations.getInstance().id.addOnSuccessListener { id ->
			AppSession.setInstallationId(id)
		}
	}

	private fun showLogo(toolbar: RepToolbar) {
		toolbar.repTitle = null
		toolbar.showLogo = true
	}

	/**
	 * Restores purchases with dialogs, first recording whether notifications should open once the
	 * restore succeeds.
	 */
	private fun restoreFromDeepLink(url: String) {
		openNotificationsAfterRestore = getQueryParam(url, "onboardingPopup") == "true"
		restorePurchases()
	}

	/**
	 * When no app handles ACTION_VIEW for the mailto uri, startActivity throws and a toast is
	 * shown instead.
	 */
	private fun openMail(subject: String) {
		runCatching {
			val intent = Intent(Intent.ACTION_VIEW)
			intent.data = Uri.parse("mailto:?subject=$subject")
			startActivity(intent)
		}.onFailure {
			Toast.makeText(this, "NO MAIL APP FOUND", Toast.LENGTH_SHORT).show()
		}
	}

	/**
	 * Picks one open type by precedence. A notification open wins, then a version code that
	 * differs from the last stored one, then any boot that is not the first. Only a first boot on
	 * the same version code sends nothing. The boot state is then always updated, so the next
	 * launch of this version counts as standard_open unless it comes from a notification.
	 */
	private fun sendOnesignalTrigger() {
		val onesignalSendTrigger = when {
			isNotificationOpening -> {
				"push_open"
			}
			Preferences.getLastBootVersionCode() != 25103012 -> {
				"update"
			}
			!Preferences.getIsFirstBoot() -> {
				"standard_open"
			}
			else -> {
				null
			}
		}
		Preferences.setIsFirstBoot(false)
		Preferences.setLastBootVersionCode(25103012)
		if (onesignalSendTrigger != null) {
			Analytics.addOpenTypeTrigger(onesignalSendTrigger)
		}

		Log.e("FRV", "sendOnesignalTrigger: $onesignalSendTrigger")
	}

	/**
	 * Content descriptions name the action a tap will perform: play while paused, pause while
	 * playing.
	 */
	internal fun updatePlayPauseButtons(isPlaying: Boolean) {
		binding.playPauseButton.contentDescription = getString(if (!isPlaying) Strings.play else Strings.pause)
		binding.collapsedPlayPause.contentDescription = getString(if (!isPlaying) Strings.play else Strings.pause)

		binding.playPauseButton.setIconResource(if (isPlaying) Drawables.pauseLarge else Drawables.playLarge)
		binding.collapsedPlayPause.setIconResource(if (isPlaying) Drawables.pause else Drawables.play)
	}

	/**
	 * The skip buttons follow the same rule as playPodcast: in a 3-item playlist at index 2,
	 * previous stays visible and next is hidden. If the podcast is not in the list, indexOf gives
	 * -1 and next stays visible. runCatching guards the playlist read.
	 */
	internal fun onPodcastChanged(podcast: Podcast) {
		currentPodcast = podcast
		updateBookmark(podcast)
		binding.expandedCoverArt.loadImage(podcast.image, Drawables.coverPlaceholder)
		binding.podcastTitle.text = podcast.title
		binding.podcastAuthor.text = podcast.author
		runCatching {
			val playlist = podcastViewModel.playlist.value
			val index = podcastViewModel.playlist.value.indexOf(podcast)
			updateSkipButtons(playlist.size <= 1, playlist.size <= 1 || index == playlist.size - 1)
		}
	}

	/**
	 * Creates the speech player only once; later calls return at once. When speech finishes, the
	 * FAB hides on the main thread. A FAB click sets the icon from the state before the toggle:
	 * while speaking it shows play and pauses, otherwise it shows pause and resumes.
	 */
	fun initAudioPlayer() {
		if (audioPlayer != null) {
			return
		}
		val player = AudioPlayer(application)
		audioPlayer = player
		player.setOnFinished {
			Handler(Looper.getMainLooper()).post {
				binding.audioFab.hide()
			}
		}
		binding.audioFab.setOnClickListener {
			binding.audioFab.setImageResource(
				if (audioPlayer?.isSpeaking() == true) {
					Drawables.play
				} else {
					Drawables.pause
				}
			)
			if (audioPlayer?.isSpeaking() == true) {
				audioPlayer?.pause()
			} else {
				audioPlayer?.resume()
			}
		}
	}

	/**
	 * Receives events only between onResume and onPause, while this listener is registered.
	 */
	override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
		selectTab(destination.id)
	}

	/**
	 * Sets the visibility of the bottom navigation, the detail bar and the top toolbar, then
	 * configures the detail bar and the toolbar. Both bars share onFirstAction, onSecondAction and
	 * the menu listener. Only the top toolbar gets the title, and it uses subtitle as its
	 * navigation content description.
	 */
	override fun setToolbarConfig(toolbarConfig: ToolbarConfig) {
		this.toolbarConfig = toolbarConfig
		showBottomNavigation(toolbarConfig.bottomBarEnabled)
		setBottomDetailBarVisible(toolbarConfig.bottomBarVisible)
		setToolbarVisible(toolbarConfig.toolbarVisible)
		setupToolbar(
			toolbar = binding.bottomDetailBar,
			navIcon = toolbarConfig.bottomBarIconStart,
			endIcons = toolbarConfig.bottomBarIconsEnd,
			onNavigationClick = toolbarConfig.onFirstAction,
			onLogoClick = toolbarConfig.onSecondAction,
			onMenuItemClick = toolbarConfig.menuToolbarListener
		)
		setupToolbar(
			toolbar = binding.toolbar,
			navIcon = toolbarConfig.toolBarIconStart,
			endIcons = toolbarConfig.toolBarIconsEnd,
			onNavigationClick = toolbarConfig.onFirstAction,
			onLogoClick = toolbarConfig.onSecondAction,
			onMenuItemClick = toolbarConfig.menuToolbarListener,
			title = toolbarConfig.title,
			navContentDescription = toolbarConfig.subtitle
		)
	}

	/**
	 * Dispatches by parsed type. Some handlers get the url with its type prefix stripped; others
	 * get the full url because they read query parameters or navigate by uri. A null url and
	 * unmatched types are ignored.
	 */
	override fun onDeepLinkReceived(url: String?, backBehaviour: DeepLinks.NavigationMode) {
		Log.e("FRV", "onDeepLinkReceived: $url")
		if (url == null) {
			return
		}

		when (DeepLinks.parseDeepLink(url)) {
			DeepLinks.DeepLinkType.NEWSLETTER_IGNORE_CACHE -> {
			}
			DeepLinks.DeepLinkType.OPEN_LINK -> {
				openLink(DeepLinks.stripDeepLinkPrefix(DeepLinks.DeepLinkType.OPEN_LINK, url))
			}
			DeepLinks.DeepLinkType.OPEN_EXTERNAL_LINK -> {
				openExternalUrl(DeepLinks.stripDeepLinkPrefix(DeepLinks.DeepLinkType.OPEN_EXTERNAL_LINK, url))
			}
			DeepLinks.DeepLinkType.OPEN_MAIL -> {
				openMail(DeepLinks.stripDeepLinkPrefix(DeepLinks.DeepLinkType.OPEN_MAIL, url))
			}
			DeepLinks.DeepLinkType.PAYWALL -> {
				openPaywall(url, backBehaviour)
			}
			DeepLinks.DeepLinkType.PAYWALL_ALT -> {
				openPaywall(url, backBehaviour)
			}
			DeepLinks.DeepLinkType.LOGIN -> {
				openLogin(url, backBehaviour)
			}
			DeepLinks.DeepLinkType.ISSUE -> {
				openIssue(DeepLinks.stripDeepLinkPrefix(DeepLinks.DeepLinkType.ISSUE, url))
			}
			DeepLinks.DeepLinkType.PROFILE -> {
				openProfile(DeepLinks.stripDeepLinkPrefix(DeepLinks.DeepLinkType.PROFILE, url))
			}
			DeepLinks.DeepLinkType.RESTORE -> {
				restoreFromDeepLink(url)
			}
			DeepLinks.DeepLinkType.STORE_BUY -> {
				buyProduct(url)
			}
			// The tab parameter names the page, and the url parameter becomes the bundle's url; a
			// missing tab parameter turns into the string "null" through toString.
			DeepLinks.DeepLinkType.OPEN_TAB -> {
				openTab(
					getQueryParam(url, "tab").toString(),
					backBehaviour,
					Bundle().apply { putString("url", getQueryParam(url, "url")) }
				)
			}
			DeepLinks.DeepLinkType.OPEN_TAB_EDICOLA -> {
				openNewsstandTab(url, backBehaviour)
			}
			DeepLinks.DeepLinkType.OPEN_MANAGE_NEWSPAPER_STORAGE -> {
				openNewspaperStorage()
			}
			DeepLinks.DeepLinkType.OPEN_DEVICE_INFO -> {
				openDeviceInfo(url)
			}
			DeepLinks.DeepLinkType.OPEN_ASSISTANCE -> {
				openAssistance()
			}
			DeepLinks.DeepLinkType.OPEN_IUBENDA_CONSENTS -> {
				openConsents()
			}
			DeepLinks.DeepLinkType.OPEN_NOTIFICATIONS -> {
				openNotifications(url)
			}
			DeepLinks.DeepLinkType.DELETE_ACCOUNT -> {
				openDeleteAccount()
			}
			DeepLinks.DeepLinkType.OPEN_CP_PAGE -> {
				openCpPage()
			}
			DeepLinks.DeepLinkType.REGISTER -> {
				openRegister(url, backBehaviour)
			}
			DeepLinks.DeepLinkType.ACTIVATION_TRIAL -> {
				activateTrial(url, backBehaviour)
			}
			DeepLinks.DeepLinkType.ONBOARDING_TRIAL -> {
				openOnboardingTrial(url, backBehaviour)
			}
			DeepLinks.DeepLinkType.ONBOARDING_TRIAL_INFO -> {
				openOnboardingTrialInfo(url, backBehaviour)
			}
			DeepLinks.DeepLinkType.LOGOUT -> {
				logout()
			}
			DeepLinks.DeepLinkType.LOGOUT_NO_NAV -> {
				logout(true)
			}
			else -> {
			}
		}
	}

	/**
	 * Showing the bar also schedules its navigation tooltip 1 s later on the main looper, even
	 * when the bar was already visible.
	 */
	fun setBottomDetailBarVisible(show: Boolean) {
		animateVisibility(binding.bottomDetailBar, show)
		if (show) {
			Handler(Looper.getMainLooper()).postDelayed({ showDetailBarTooltip() }, 1000L)
		}
	}

	/**
	 * Pops back to the destination of the selected tab, keeping that destination on the stack.
	 */
	fun resetCurrentTab() {
		navController.popBackStack(binding.bottomNav.selectedItemId, false)
	}

	fun showBottomNavigation(show: Boolean) {
		setBottomNavVisible(show)
	}

	fun setToolbarVisible(show: Boolean) {
		animateVisibility(binding.toolbar, show)
	}

	/**
	 * Enters picture-in-picture at once, with auto-enter set to the current pipEnabled value.
	 */
	fun enterPip(): Boolean {
		return enterPictureInPictureMode(buildPipParams(pipEnabled))
	}

	/**
	 * Prepares the controls and slides the player from offscreen to collapsed before playback
	 * starts; the bottom navigation keeps its recorded visibility. A null playlist counts as a
	 * single item, so both skip buttons hide. A null isDark means the light theme.
	 */
	fun playPodcast(
		podcast: Podcast?,
		playlist: List<Podcast>?,
		index: Int,
		isDark: Boolean?,
		source: AudioSource?,
	) {
		updateSkipButtons(
			playlist == null || playlist.size <= 1,
			playlist == null || playlist.size <= 1 || index == playlist.size - 1
		)
		// Selects the offscreen-to-collapsed transition, so transitionToEnd animates into the
		// collapsed state.
		binding.motionLayout.setTransition(Ids.playerOffscreen, Ids.playerCollapsed)
		binding.motionLayout.transitionToEnd()
		binding.bottomNavContainer.visibility = bottomNavVisibility
		binding.seekSlider.valueFrom = 0f
		podcastViewModel.playTrack(podcast, playlist, index, source)
		applyPlayerTheme(isDark == true)
	}

	/**
	 * The splash is installed before super.onCreate and stays while keepSplash is true. The
	 * binding is inflated and set as content view before anything reads binding or navController.
	 * Only then do remote config, cookies, back handling, observers, player controls and
	 * MotionLayout setup run.
	 */
	override fun onCreate(bundle: Bundle?) {
		installSplashScreen().setKeepOnScreenCondition { keepSplash }

		enableEdgeToEdge()

		super.onCreate(bundle)

		binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
		setContentView(binding.root)

		Tracker.initialize()

		// In-app message clicks are handled as deep links: the click url, or the action id through
		// orElse.
		OneSignal.getInAppMessages().addClickListener(object : com.onesignal.inAppMessages.IInAppMessageClickListener {
			override fun onClick(event: com.onesignal.inAppMessages.InAppMessageClickEvent) {
				onDeepLinkReceived(event.result.url.orElse { event.result.actionId.toString() })
			}
		})

		// A non-null bundle means the activity is being recreated, and setupBottomNav then keeps
		// the current state of the bottom bar.
		fetchRemoteConfig(bundle != null)

		// Cookies for the web views are set here and flushed so that CookieManager writes them to
		// storage.
		CookieManager.getInstance().setAcceptCookie(true)
		CookieManager.getInstance().setCookie(
			"https://newspaper.example",
			"kw_tlh_wv_ver=rep_25_01; Secure; SameSite=Lax; Domain=.newspaper.example; Path=/"
		)
		CookieManager.getInstance().setCookie("https://newspaper.example", buildCookieHeader())
		CookieManager.getInstance().flush()

		binding.seekSlider.addOnChangeListener { _, value, fromUser ->
			if (fromUser) {
				podcastViewModel.seekTo(value.toLong())
			}
		}

		// Back first collapses an expanded player. Otherwise it leaves selection mode and pops the
		// stack, finishing the activity when there is nothing left to pop.
		onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				if (binding.motionLayout.currentState == Ids.playerExpanded) {
					binding.motionLayout.transitionToStart()
					return
				}
				mainViewModel.selectionMode.value = false
				if (!navController.popBackStack()) {
					finish()
				}
			}
		})

		Analytics.setCollectionEnabled(true)

		setupObservers()

		setupPlayerControls()

		setupMotionLayout()

		// A pending onboarding also triggers the consent request.
		if (Preferences.getHasToSeeOnboarding()) {
			ConsentManager.requestConsent(this)
		}

		ProcessLifecycleOwner.get().lifecycle.addObserver(
			ForegroundObserver {
				mainViewModel.reloadEvents.value = Event(Unit)
			}
		)

		mainViewModel.balloonDismissEvent.observe(this) {
			runOnUiThread {
				showBottomNavBarTooltip()
			}
		}
	}

	/**
	 * this.intent is still the launch intent, since setIntent is not called, so the flag is
	 * written there while the url comes from the new intent. The lazy isNotificationOpening sees
	 * the flag only if it has not been read yet.
	 */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		this.intent.putExtra("isNotificationOpening", true)
		openNotificationDeepLink(intent)
	}

	override fun onPause() {
		navController.removeOnDestinationChangedListener(this)
		super.onPause()
	}

	/**
	 * Users with a Gigya id are always checked. Users without one are checked only when the
	 * current user is a subscriber or an anonymous subscriber is present.
	 */
	override fun onResume() {
		if (!hasGigyaId()) {
			if (AppSession.currentUser()?.isSubscriber == true ||
				isAnonymousSubscriber()
			) {
				checkSubscription()
			}
		} else {
			checkSubscription()
		}
		// Added here and removed in onPause, so tab selection follows destinations only while the
		// activity is resumed.
		navController.addOnDestinationChangedListener(this)

		super.onResume()
	}

	/**
	 * The network callback lives from onStart to onStop; runCatching absorbs errors such as
	 * registering or unregistering the same callback twice.
	 */
	override fun onStart() {
		super.onStart()
		runCatching {
			getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(networkCallback)
		}
		podcastViewModel.connect()
	}

	override fun onStop() {
		runCatching {
			getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(networkCallback)
		}
		super.onStop()
	}

	override fun onUserLeaveHint() {
		super.onUserLeaveHint()
		// From Android 12 the auto-enter flag of the params takes care of this
		if (Build.VERSION.SDK_INT < 31 && pipEnabled) {
			enterPictureInPictureMode(buildPipParams(true))
		}
	}

	/**
	 * Posts to the UI thread, so callers on other threads can use it.
	 */
	fun stopAudio() {
		runOnUiThread {
			audioPlayer?.stop()
			binding.audioFab.hide()
		}
	}

	fun expandPlayer() {
		binding.motionLayout.transitionToState(Ids.playerExpanded)
	}

	/**
	 * Logs a player screen view; reaching the offscreen state then stops playback through
	 * setupMotionLayout.
	 */
	fun closePlayer() {
		Analytics.logScreenView(AnalyticsParams(screenName = "player"))
		binding.motionLayout.transitionToState(Ids.playerOffscreen)
	}

	/**
	 * PlayerController's close maps to closePlayer.
	 */
	override fun close() = closePlayer()

	fun collapsePlayer() {
		binding.motionLayout.transitionToState(Ids.playerCollapsed)
	}

	/** Applies the current screen's toolbar configuration again. */
	fun updateToolbarFromUi() {
		toolbarConfig?.let(::setToolbarConfig)
	}

	/**
	 * Registers pipReceiver at most once and unregisters it only if it was registered, so repeated
	 * calls with the same value change nothing. It then stores the flag and pushes new params, so
	 * auto-enter on API 31+ and onUserLeaveHint on older versions follow it. runCatching drops any
	 * error.
	 */
	fun setPipEnabled(enabled: Boolean) {
		runCatching {
			if (enabled) {
				if (!pipReceiverRegistered) {
					ContextCompat.registerReceiver(this, pipReceiver, IntentFilter(pipAction), 2)
					pipReceiverRegistered = true
				}
			} else if (pipReceiverRegistered) {
				unregisterReceiver(pipReceiver)
				pipReceiverRegistered = false
			}
			pipEnabled = enabled
			setPictureInPictureParams(buildPipParams(enabled))
		}
	}
}
