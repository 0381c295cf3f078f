package com.solmevo.repubblica.ui

import app.onesignal.OneSignal
import X1.H_2
import X1.f0_2
import X1.o0_2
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
import analytics.Analytics
import analytics.AnalyticsParams
import analytics.Tracker
import audio.AudioPlayer
import com.android.billingclient.api.Purchase
import com.solmevo.repubblica.network.models.AudioSource
import com.solmevo.repubblica.network.models.NewsstandTabType
import com.solmevo.repubblica.network.models.Podcast
import com.solmevo.repubblica.network.models.ToolbarConfig
import com.solmevo.repubblica.ui.common.components.RepBottomAppBar
import com.solmevo.repubblica.ui.common.components.RepToolbar
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import config.RemoteSettings
import core.AppSession
import app.R.color as Colors
import app.R.drawable as Drawables
import app.R.id as Ids
import app.R.navigation as NavGraphs
import app.R.string as Strings
import databinding.ActivityMainBinding
import errors.handleError
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.launch
import main.DeepLinkHandler
import main.Event
import main.MainViewModel
import main.TabHost
import main.TabRoute
import main.ToolbarHost
import network.ConnectivityMonitor
import newsletter.NewsletterCache
import podcast.PodcastViewModel
import util.BindError
import util.ConsentManager
import util.Cookies
import util.DeepLinks
import util.ForegroundObserver
import app.consent2.Preferences
import util.Tooltips
import util.UrlUtils
import util.Urls
import util.UserStatus
import util.addQueryParam
import util.dpToPx
import util.hideAnimated
import util.loadImage
import util.navigateHome
import util.navigateWithOptions
import util.observeData
import util.observeResult
import util.openExternalLink
import util.openInBrowser
import util.orElse
import util.safeNavigate
import util.shareUrl
import util.showAlert
import util.showAnimated
import util.showSystemAlertDialog
import util.showUpdateDialog

class MainActivity :
	AppCompatActivity(),
	ToolbarHost,
	H_2.c_2,
	DeepLinkHandler,
	TabHost {

	private val podcastViewModel: PodcastViewModel by viewModels()
	private val mainViewModel: MainViewModel by viewModels()
	private val navController: H_2 by lazy {
		(supportFragmentManager.findFragmentById(Ids.navHost) as NavHostFragment).t()
	}
	private var bottomNavVisibility: Int = 0
	private var keepSplash: Boolean = true
	private var pendingNotificationIntent: Boolean = true
	private val pipAction: String = "PIP_PLAYER_PLAY_PAUSE"
	private var audioPlayer: AudioPlayer? = null
	private var selectedTabId: Int? = null
	private var playerState: PlayerState = PlayerState.OFFSCREEN
	private var openNotificationsAfterRestore: Boolean = false
	lateinit var binding: ActivityMainBinding
	private var currentPodcast: Podcast? = null
	private var toolbarConfig: ToolbarConfig? = null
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
	private val networkCallback = object : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			Handler(Looper.getMainLooper()).post {
				mainViewModel.networkAvailable().p(Event(true))
			}
			super.onAvailable(network)
		}

		override fun onLost(network: Network) {
			Handler(Looper.getMainLooper()).post {
				mainViewModel.networkAvailable().p(Event(false))
			}
			super.onLost(network)
		}
	}
	private var pipEnabled: Boolean = false
	private var pipReceiverRegistered: Boolean = false
	private var openTriggerSent: Boolean = false
	private val isNotificationOpening by lazy { intent != null && intent.getBooleanExtra("isNotificationOpening", false) }
	private var indicatorInitialized: Boolean = false

	private val gestureDetector = GestureDetector(
		baseContext,
		object : GestureDetector.SimpleOnGestureListener() {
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

	private val transitionListener = object : androidx.transition.m_2.i_2 {
		override fun l(transition: androidx.transition.m_2) {
		}

		override fun d(transition: androidx.transition.m_2) {
		}

		override fun f(transition: androidx.transition.m_2) {
		}

		override fun g(transition: androidx.transition.m_2) {
		}

		override fun j(transition: androidx.transition.m_2) {
			// Size the tab indicator once the bottom navigation has become visible
			if (!indicatorInitialized && binding.bottomNavContainer.visibility == View.VISIBLE) {
				updateIndicator(forceVisible = true)
				indicatorInitialized = true
			}
		}
	}

	private fun loadBookmarks(url: String, showLoader: Boolean = true) {
		mainViewModel.bookmarks().observeResult(this, showLoader = showLoader) { result ->
			result.onSuccess { response ->
				showBookmarkButton(response.bookmarkedIds?.contains(url) == true)
			}
			if (result.exceptionOrNull() != null) {
				showBookmarkButton(false)
			}
		}
	}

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
			toolbar.setNavIconContentDescription(navContentDescription ?: getString(Strings.navigateBack))
			if (title != null) {
				toolbar.setShowLogo(false)
				toolbar.setRepTitle(title)
			} else {
				showLogo(toolbar)
			}
			toolbar.setNavIcon(navIcon)
			toolbar.setEndIcon(endIcons)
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
			toolbar.setNavIcon(navIcon)
			toolbar.setEndIcon(endIcons)
			toolbar.setNavigationOnClickListener { onNavigationClick?.invoke() }
			toolbar.setOnMenuItemClickListener { item -> onMenuItemClick(item.itemId) }
		}
	}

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

	private fun restorePurchases(silent: Boolean = false) {
		mainViewModel.restorePurchases().observeData(this, showLoader = !silent, showErrors = !silent) { purchases: List<Purchase> ->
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

	private fun activateTrial(url: String, backBehaviour: DeepLinks.BackBehaviour) {
		requestTrialActivation()
	}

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

	private fun setupBottomNav(restored: Boolean) {
		binding.bottomNav.menu.clear()
		mainViewModel.setupMenu(binding.bottomNav)
		c2.a_2.a(binding.bottomNav, navController)
		binding.bottomNav.setOnItemSelectedListener { item ->
			if (navController.s() == null) {
				Log.w("MainActivity", "BottomNav click ignored: currentDestination is null.")
				return@setOnItemSelectedListener false
			}
			val handled = c2.b_2.a(item, navController)
			Log.e("FRV", "setOnItemSelectedListener: item: ${item.title} - handled: $handled")
			if (item.itemId == Ids.home) {
				if (handled && navController.s()?.u() == Ids.home) {
					return@setOnItemSelectedListener true
				}
				navController.navigateHome()
				Log.e("FRV", "setupBottomNav: FORCED NAV TO HOME - item: ${item.title} - handled: $handled")
				return@setOnItemSelectedListener true
			}
			handled
		}
		binding.bottomNav.post {
			updateIndicator(restored)
		}

		bottomNavVisibility = View.GONE

		binding.bottomNav.setOnItemReselectedListener {
			if (it.itemId == Ids.home) {
				mainViewModel.homeReselected().p(Event(Unit))
			}
		}
		if (!restored) {
			binding.bottomNavContainer.visibility = View.GONE
		}
	}

	private fun selectTab(itemId: Int? = navController.s()?.u(), updateToolbar: Boolean = false) {
		val size = binding.bottomNav.menu.size()
		for (index in 0 until size) {
			val item = binding.bottomNav.menu.getItem(index)
			if (itemId == null || item.itemId != itemId) {
				continue
			}
			Analytics.trackTab(AnalyticsParams(origin = "tab_" + mainViewModel.tabAnalyticsName(item.itemId).lowercase()))
			if (item.itemId != selectedTabId && selectedTabId != null) {
				Analytics.trackPage(mainViewModel.tabPageName(item.itemId).lowercase())
			}
			selectedTabId = item.itemId
			mainViewModel.onTabSelected(item)
			if (updateToolbar) {
				toolbarConfig?.let { config ->
					// The home tab shows the logo instead of a title
					config.title = if (item.itemId == Ids.home) null else item.title.toString()
					applyToolbarConfig(config)
				}
			}
			moveIndicator(index)
			return
		}
	}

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
					binding.playerCard.elevation = dpToPx(0)
					binding.expandedCoverArt.shapeAppearanceModel = y9.n_2().w().o(0f).m()
					binding.expandedToolbar.isClickable = true
					binding.expandedCoverArt.isClickable = false
					return
				}
				if (currentId == Ids.playerCollapsed) {
					playerState = PlayerState.START
					binding.expandedToolbar.visibility = View.GONE
					binding.playerCard.radius = dpToPx(36)
					binding.collapsedPlayPause.visibility = View.VISIBLE
					binding.playerCard.elevation = dpToPx(2)
					binding.expandedCoverArt.shapeAppearanceModel = y9.n_2().w().o(dpToPx(4)).m()
					binding.expandedToolbar.isClickable = false
					binding.expandedCoverArt.isClickable = true
					return
				}
				if (currentId == Ids.playerOffscreen) {
					playerState = PlayerState.OFFSCREEN
					podcastViewModel.stop()
					binding.playerCard.radius = dpToPx(36)
					binding.playerCard.elevation = dpToPx(2)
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
					binding.playerCard.radius = dpToPx(36)
					return
				}
				if (endId == Ids.playerOffscreen) {
					binding.playerCard.radius = dpToPx(36)
				}
			}

			override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
			}
		})
	}

	private fun fetchRemoteConfig(restored: Boolean) {
		hb.a_2.a(Na.a_2.a).i().addOnCompleteListener {
			startSetup(restored)
			navController.s()?.let { destination ->
				val destinationId = destination.u()
				if (binding.bottomNav.selectedItemId != destinationId) {
					binding.bottomNav.selectedItemId = destinationId
				}
			}
			// 25103012 is the version code of this build
			if (RemoteSettings.updateAlert() != null && RemoteSettings.updateAlert()?.enabled == true &&
				25103012 <= (RemoteSettings.updateAlert()?.versionCode ?: 0)
			) {
				showUpdateDialog()
			}
			if (RemoteSettings.systemAlert() != null && RemoteSettings.systemAlert()?.enabled == true) {
				showSystemAlertDialog()
			}
			if (!UserStatus.isLogged() && !UserStatus.hasActivePurchase()) {
				sendOnesignalTrigger()
			}
			keepSplash = false
			if (Preferences.isSubscriber()) {
				restorePurchases(true)
			}
			if (Preferences.hasPendingSync()) {
				runPendingSync()
			}
			storeInstallationId()
		}
	}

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
			resources.getString(if (UserStatus.isLogged()) Strings.sessionErrorLogged else Strings.sessionErrorAnonymous),
			resources.getString(Strings.close),
			cancelable = false
		)
	}

	private fun setupObservers() {
		ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
			override fun onResume(owner: LifecycleOwner) {
				super.onResume(owner)
				hb.a_2.a(Na.a_2.a).i().addOnCompleteListener { task ->
					if (task.p()) {
						if (RemoteSettings.updateAlert() != null && RemoteSettings.updateAlert()?.enabled == false) {
							if (25103012 <= (RemoteSettings.updateAlert()?.versionCode ?: 0)) {
								showUpdateDialog()
								return@addOnCompleteListener
							}
						}
						if (RemoteSettings.systemAlert() != null && RemoteSettings.systemAlert()?.enabled == false) {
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
		AppSession.billing().purchases().observe(this) { purchase ->
			val params = s3.a_2.b().b(purchase.c()).a()
			acknowledgePurchase(params, purchase)
		}
		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				podcastViewModel.playlist().collect { onPlaylistChanged(it) }
			}
		}
	}

	private fun showPurchaseError(error: Throwable) {
		if (error is Pf.m_2) {
			val codes = BindError.entries.map { it.code }
			if (codes.contains(error.a())) {
				val bindError = BindError.entries.firstOrNull { it.code == error.a() }
				if (bindError != null) {
					if (bindError == BindError.TOO_MANY_BINDS) {
						showAlert(
							bindError.title,
							bindError.message,
							if (RemoteSettings.manageDevicesUrl().isNotEmpty()) getString(Strings.manageDevices) else null,
							neutralText = bindError.buttonText,
							onPositive = { openInBrowser(RemoteSettings.manageDevicesUrl()) }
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

	private fun updateBookmark(podcast: Podcast? = currentPodcast) {
		if (podcast != null && podcast.isBookmarkable) {
			loadBookmarks(podcast.id.toString(), false)
			return
		}
		showBookmarkButton(false, false)
	}

	private fun showBookmarkButton(isBookmarked: Boolean, visible: Boolean = true) {
		binding.bookmark.visibility = if (visible) View.VISIBLE else View.GONE
		binding.bookmark.text = getString(if (isBookmarked) Strings.removeBookmark else Strings.addBookmark)
		binding.bookmark.contentDescription = getString(if (isBookmarked) Strings.removeBookmark else Strings.addBookmark)
		binding.bookmark.icon = E.b_2.f(this, if (isBookmarked) Drawables.bookmarkFilled else Drawables.bookmarkOutline)
		binding.bookmark.setOnClickListener {
			if (isBookmarked) {
				removeBookmark(currentPodcast?.id.toString())
				return@setOnClickListener
			}
			addBookmark(currentPodcast?.id.toString())
		}
	}

	private fun updateSkipButtons(isSingle: Boolean, isLast: Boolean) {
		binding.nextButton.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
		binding.previousButton.visibility = if (isSingle) View.INVISIBLE else View.VISIBLE
	}

	private fun openDeleteAccount() {
		navController.F(Ids.webView, Bundle().apply { putString("url", Urls.deleteAccountUrl()) })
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
			podcastViewModel.next()
		}
		binding.previousButton.setOnClickListener {
			podcastViewModel.previous()
		}
		binding.skipForwardButton.setOnClickListener {
			podcastViewModel.skipForward()
		}
		binding.skipBackButton.setOnClickListener {
			podcastViewModel.skipBack()
		}
		binding.expandedToolbar.setNavigationOnClickListener {
			collapsePlayer()
		}

		binding.expandedCoverArt.setOnTouchListener { _, event ->
			gestureDetector.onTouchEvent(event)
		}
		setupExpandedToolbarMenu()
	}

	private fun runPendingSync() {
		mainViewModel.syncPending().observeResult(this, showLoader = false, showErrors = false) { }
	}

	private fun acknowledgePurchase(params: s3.a_2, purchase: Purchase) {
		mainViewModel.acknowledgePurchase(params, purchase).observeData(this) { acknowledged: Purchase ->
			validatePurchase(acknowledged)
		}
	}

	private fun openOnboardingTrial(url: String, backBehaviour: DeepLinks.BackBehaviour) {
		runCatching {
			navController.K(Uri.parse(url))
		}
	}

	private fun openOnboardingTrialInfo(url: String, backBehaviour: DeepLinks.BackBehaviour) {
		runCatching {
			navController.K(Uri.parse(url))
		}
	}

	private fun checkSubscription() {
		mainViewModel.checkSubscription().observeResult(this, showLoader = false, showErrors = false) { result ->
			result.onSuccess { response ->
				if (Preferences.userId() != response.profile?.id) {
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
		navController.safeNavigate(Ids.webView, Bundle().apply { putString("url", Urls.assistanceUrl()) })
	}

	private fun removeBookmark(id: String) {
		mainViewModel.removeBookmark(id).observeData(this) { _: Unit ->
			loadBookmarks(id)
		}
	}

	private fun openCpPage() {
		navController.safeNavigate(Ids.cpPage)
	}

	private fun openDeviceInfo(url: String) {
		navController.safeNavigate(Ids.deviceInfo)
	}

	private fun requestTrialActivation() {
		mainViewModel.activateTrial().observeResult(this, showLoader = false, showErrors = false) { result ->
			result.onSuccess {
				Analytics.trackEvent(AnalyticsParams(origin = "from-other"))
				mainViewModel.refreshEvent().p(Event(Unit))
			}
			val error = result.exceptionOrNull()
			if (error != null) {
				handleError(error, onRetry = { requestTrialActivation() })
			}
		}
	}

	private fun openIssue(url: String) {}

	private fun onPlaylistChanged(playlist: List<Podcast>) {
		playlist.isEmpty()
	}

	private fun openExternalUrl(url: String): Result<Unit> {
		return openExternalLink(url)
	}

	private fun showDetailBarTooltip() {
		val navButton = R.d0_2.b(binding.bottomDetailBar).firstOrNull { view ->
			view is ImageButton && view.drawable == binding.bottomDetailBar.navigationIcon
		}
		lifecycleScope.launch {
			if (navButton != null) {
				Tooltips.create(navButton, Tooltips.textFor(navButton.id), "TOOLBAR_NAV_" + navButton.id)
					?.awaitAlignTop(navButton)
			}
		}
	}

	private fun refreshUser() {
		mainViewModel.refreshUser().observeResult(this, showLoader = false, showErrors = false) { result ->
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
		ConsentManager.openPreferences(this)
	}

	private fun showBottomNavBarTooltip() {
		lifecycleScope.launch {
			val menu = binding.bottomNav.menu
			val visibleItems = (0 until menu.size())
				.map { binding.bottomNav.menu.getItem(it) }
				.filter { it.isVisible }
			// Tooltips are shown one after the other, each waiting for the previous to be dismissed
			visibleItems.toList().forEachIndexed { _, item ->
				if (Tooltips.textFor(item.itemId).isNotEmpty()) {
					val view = binding.bottomNav.findViewById<View>(item.itemId)
					if (view != null) {
						Tooltips.create(view, Tooltips.textFor(item.itemId), "TOOLBAR_MENU_" + item.itemId)
							?.awaitAlignTop(view)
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

	private fun animateVisibility(
		view: View,
		show: Boolean,
	) {
		if (show && view.visibility != View.VISIBLE) {
			view.showAnimated(binding.root).d(transitionListener)
			return
		}
		if (!show && view.visibility == View.VISIBLE) {
			view.hideAnimated(binding.root)
		}
	}

	internal fun logout(noNavigation: Boolean = false) {
		if (RemoteSettings.isLoginRequired()) {
			closePlayer()
		}
		mainViewModel.logout().observeResult(this, showLoader = !noNavigation) {
			mainViewModel.refreshEvent().p(Event(Unit))
			keepSplash = false
			if (!noNavigation) {
				if (RemoteSettings.isLoginRequired()) {
					navController.safeNavigate(Ids.login)
					return@observeResult
				}
				navController.N(Ids.home, false)
			}
		}
	}

	private fun openLogin(url: String, backBehaviour: DeepLinks.BackBehaviour) {
		AppSession.setAuthPath(UrlUtils.authPath(url).toBoolean())
		navController.K(Uri.parse(url))
	}

	private fun openNewspaperStorage() {
		navController.safeNavigate(Ids.newspaperStorage)
	}

	private fun openNewsstandTab(url: String, backBehaviour: DeepLinks.BackBehaviour) {
		val tabType = UrlUtils.tabType(url)
		val bundle = if (tabType != null) {
			M.c_2.a("navToPageByType" to NewsstandTabType.valueOf(tabType.uppercase()))
		} else {
			null
		}
		openTab(TabRoute.PAGE_NEWSPAPER.tabName, backBehaviour, bundle)
	}

	private fun setBottomNavVisible(show: Boolean) {
		bottomNavVisibility = if (show) View.VISIBLE else View.GONE
		animateVisibility(binding.bottomNavContainer, show)
	}

	private fun addBookmark(id: String) {
		mainViewModel.addBookmark(id).observeData(this) { _: Unit ->
			loadBookmarks(id)
		}
	}

	private fun openNotificationDeepLink(intent: Intent?): Int? {
		val url = intent?.getStringExtra("url") ?: return null
		onDeepLinkReceived(url)
		return Log.e("FRV", "openNotificationDeepLink: $url")
	}

	private fun openNotifications(url: String) {
		navController.safeNavigate(Ids.notifications)
		navController.K(Uri.parse(url))
	}

	private fun validatePurchase(
		purchase: Purchase,
		isRestore: Boolean = false,
		silent: Boolean = false,
	) {
		mainViewModel.validatePurchase(purchase.originalJson).observeResult(this, showLoader = !silent, showErrors = false) { result ->
			result.onSuccess {
				checkSubscription()
				if (!silent) {
					showAlert(
						getString(Strings.purchaseCompleted),
						getString(if (isRestore) Strings.restoreCompleted else Strings.subscriptionActivated),
						getString(Strings.ok),
						onPositive = {
							if (openNotificationsAfterRestore) {
								openNotifications(addQueryParam("dsh://profile/open.notifications", "isAuthPath", "true"))
								openNotificationsAfterRestore = false
							} else {
								navController.L()
							}
						}
					)
				}
				if (!isRestore) {
					Analytics.trackConversion(if (UserStatus.isLogged()) "subscribed_logged" else "subscribed_not-logged")
					Tracker.trackSubscription()
				}
			}
			val error = result.exceptionOrNull()
			if (error != null && !silent) {
				showPurchaseError(error)
			}
		}
	}

	private fun openPaywall(url: String, backBehaviour: DeepLinks.BackBehaviour) {
		openNotificationsAfterRestore = UrlUtils.queryParam(url, "onboardingPopup") == "true"
		val bundle = Bundle()
		bundle.putString("url", "")
		bundle.putBoolean("isOpenPaywall", true)
		bundle.putString("deepLinkData", url)
		if (backBehaviour == DeepLinks.BackBehaviour.POP_UP_TO_READER) {
			navController.navigateWithOptions(Ids.webView, bundle, o0_2.a_2().k(Ids.reader, true).a())
			return
		}
		navController.safeNavigate(Ids.webView, bundle)
	}

	private fun openProfile(url: String) {
		navController.safeNavigate(Ids.profile)
	}

	private fun openTab(tabName: String, backBehaviour: DeepLinks.BackBehaviour, bundle: Bundle?) {
		runCatching {
			val tabId = mainViewModel.tabIdForName(tabName)
			if (backBehaviour == DeepLinks.BackBehaviour.CLEAR_BACKSTACK) {
				navController.N(Ids.home, false)
			}
			if (tabId != null) {
				val menu = binding.bottomNav.menu
				for (index in 0 until menu.size()) {
					val item = menu.getItem(index)
					if (item.itemId == tabId) {
						c2.b_2.a(item, navController)
						if (bundle != null) {
							navController.F(tabId, bundle)
						}
						return
					}
				}
			}
		}.onFailure {
			Log.e("Failed to OpenTab from DeepLink", it.toString())
		}
	}

	private fun startSetup(restored: Boolean) {
		Log.e("FRV", "startSetup: $restored")
		val graph = navController.w().b(NavGraphs.main)
		graph.e0(
			if (!Preferences.isSubscriber() && !Preferences.hasSkippedLogin()) {
				if (Preferences.isOnboardingCompleted()) Ids.login else Ids.onboarding
			} else {
				Ids.main
			}
		)
		navController.X(graph)
		setupBottomNav(restored)
		AppSession.webBridge().setOnPlayAudio { playlist ->
			runOnUiThread {
				audioPlayer?.clear()
				closePlayer()
				audioPlayer?.addTrack(playlist.d())
				audioPlayer?.addTrack(playlist.e())
				audioPlayer?.addTrack(playlist.c())
				audioPlayer?.addTrack(playlist.a())
				audioPlayer?.playTrack(playlist.b(), true)
				binding.audioFab.setImageResource(Drawables.pause)
				binding.audioFab.r()
			}
		}
		AppSession.webBridge().setOnShare { url ->
			shareUrl(addQueryParam(url, "ref", "app_share"))
		}
	}

	private fun backgroundColor(isDark: Boolean): Int {
		return E.b_2.c(this, if (isDark) Colors.dark else Colors.light)
	}

	private fun validatePurchases(
		purchases: List<Purchase>,
		silent: Boolean,
	) {
		mainViewModel.validatePurchases(purchases).observeResult(this, showLoader = !silent) {
			checkSubscription()
			if (!silent) {
				showAlert(
					getString(Strings.purchaseCompleted),
					getString(Strings.subscriptionActivated),
					getString(Strings.ok),
					onPositive = {
						if (openNotificationsAfterRestore) {
							openNotifications(addQueryParam("dsh://profile/open.notifications", "isAuthPath", "true"))
							openNotificationsAfterRestore = false
						} else {
							navController.L()
						}
					}
				)
			}
		}
	}

	private fun tintColor(isDark: Boolean): Int {
		return E.b_2.c(this, tintColorRes(isDark))
	}

	private fun tintColorRes(isDark: Boolean): Int {
		if (isDark) {
			return Colors.light
		}
		return Colors.dark
	}

	private fun applyPlayerTheme(isDark: Boolean) {
		binding.bookmark.iconTint = E.b_2.d(this, tintColorRes(isDark))
		binding.bookmark.setTextColor(E.b_2.d(this, tintColorRes(isDark)))
		binding.expandedToolbar.menu.getItem(0).setIconTintList(E.b_2.d(this, tintColorRes(isDark)))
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

	private fun formatTime(millis: Long): String {
		val seconds = millis / 1000 % 60
		val minutes = millis / 60000 % 60
		return String.format("%02d:%02d", minutes, seconds)
	}

	private fun openRegister(url: String, backBehaviour: DeepLinks.BackBehaviour) {
		AppSession.setAuthPath(UrlUtils.authPath(url).toBoolean())
		val uri = Uri.parse(url).buildUpon()
			.appendQueryParameter("isFromDeepLink", "true")
			.build()
		navController.K(uri)
	}

	private fun buyProduct(url: String) {
		val wtG = UrlUtils.queryParams(url)["wt_g"]
		val parts = wtG?.split(".")
		runCatching {
			if (parts != null) {
				Analytics.trackPurchaseStart(
					AnalyticsParams(
						campaignId = parts[0],
						campaignName = parts[1],
						campaignSource = parts[2],
						campaignMedium = parts[3],
						campaignContent = parts[4]
					)
				)
			}
		}
		val productId = DeepLinks.extract(DeepLinks.Type.STORE_BUY, url.substringBefore("?"))
		Tracker.trackCheckout()
		AppSession.billing().launchPurchase(this, productId, wtG)
	}

	private fun storeInstallationId(): Task<String> {
		return FirebaseInstallations.getInstance().id.addOnSuccessListener { id ->
			AppSession.setInstallationId(id)
		}
	}

	private fun showLogo(toolbar: RepToolbar) {
		toolbar.setRepTitle(null)
		toolbar.setShowLogo(true)
	}

	private fun restoreFromDeepLink(url: String) {
		openNotificationsAfterRestore = UrlUtils.queryParam(url, "onboardingPopup") == "true"
		restorePurchases()
	}

	private fun openMail(subject: String) {
		runCatching {
			val intent = Intent(Intent.ACTION_VIEW)
			intent.data = Uri.parse("mailto:?subject=$subject")
			startActivity(intent)
		}.onFailure {
			Toast.makeText(this, "NO MAIL APP FOUND", Toast.LENGTH_SHORT).show()
		}
	}

	private fun sendOnesignalTrigger() {
		val onesignalSendTrigger = when {
			isNotificationOpening -> {
				"push_open"
			}
			Preferences.lastVersionCode() != 25103012 -> {
				"update"
			}
			!Preferences.isFirstLaunch() -> {
				"standard_open"
			}
			else -> {
				null
			}
		}
		Preferences.setFirstLaunch(false)
		Preferences.setLastVersionCode(25103012)
		if (onesignalSendTrigger != null) {
			Analytics.sendTrigger(onesignalSendTrigger)
		}

		Log.e("FRV", "sendOnesignalTrigger: $onesignalSendTrigger")
	}

	private fun updatePlayPauseButtons(isPlaying: Boolean) {
		binding.playPauseButton.contentDescription = getString(if (!isPlaying) Strings.play else Strings.pause)
		binding.collapsedPlayPause.contentDescription = getString(if (!isPlaying) Strings.play else Strings.pause)

		binding.playPauseButton.setIconResource(if (isPlaying) Drawables.pauseLarge else Drawables.playLarge)
		binding.collapsedPlayPause.setIconResource(if (isPlaying) Drawables.pause else Drawables.play)
	}

	private fun onPodcastChanged(podcast: Podcast) {
		currentPodcast = podcast
		updateBookmark(podcast)
		binding.expandedCoverArt.loadImage(podcast.imageUrl, Drawables.coverPlaceholder, crossfade = true)
		binding.podcastTitle.text = podcast.title
		binding.podcastAuthor.text = podcast.author
		runCatching {
			val playlist = podcastViewModel.playlist().value
			val index = podcastViewModel.playlist().value.indexOf(podcast)
			updateSkipButtons(playlist.size <= 1, playlist.size <= 1 || index == playlist.size - 1)
		}
	}

	fun initAudioPlayer() {
		if (audioPlayer != null) {
			return
		}
		val player = AudioPlayer(application)
		audioPlayer = player
		player.setOnStop {
			Handler(Looper.getMainLooper()).post {
				binding.audioFab.k()
			}
		}
		binding.audioFab.setOnClickListener {
			binding.audioFab.setImageResource(
				if (audioPlayer?.isPlaying() == true) {
					Drawables.play
				} else {
					Drawables.pause
				}
			)
			if (audioPlayer?.isPlaying() == true) {
				audioPlayer?.pause()
			} else {
				audioPlayer?.play()
			}
		}
	}

	override fun a(controller: H_2, destination: f0_2, bundle: Bundle?) {
		selectTab(destination.u())
	}

	override fun applyToolbarConfig(toolbarConfig: ToolbarConfig) {
		this.toolbarConfig = toolbarConfig
		showBottomNavigation(toolbarConfig.showBottomNavigation)
		setBottomDetailBarVisible(toolbarConfig.showBottomDetailBar)
		setToolbarVisible(toolbarConfig.showToolbar)
		setupToolbar(
			toolbar = binding.bottomDetailBar,
			navIcon = toolbarConfig.bottomBarNavIcon,
			endIcons = toolbarConfig.bottomBarEndIcons,
			onNavigationClick = toolbarConfig.onNavigationClick,
			onLogoClick = toolbarConfig.onLogoClick,
			onMenuItemClick = toolbarConfig.onMenuItemClick
		)
		setupToolbar(
			toolbar = binding.toolbar,
			navIcon = toolbarConfig.navIcon,
			endIcons = toolbarConfig.endIcons,
			onNavigationClick = toolbarConfig.onNavigationClick,
			onLogoClick = toolbarConfig.onLogoClick,
			onMenuItemClick = toolbarConfig.onMenuItemClick,
			title = toolbarConfig.title,
			navContentDescription = toolbarConfig.navContentDescription
		)
	}

	override fun onDeepLinkReceived(url: String?, backBehaviour: DeepLinks.BackBehaviour) {
		Log.e("FRV", "onDeepLinkReceived: $url")
		if (url == null) {
			return
		}

		when (DeepLinks.typeOf(url)) {
			DeepLinks.Type.NEWSLETTER_IGNORE_CACHE -> {
				NewsletterCache.setIgnoreCache(true)
			}
			DeepLinks.Type.OPEN_LINK -> {
				openLink(DeepLinks.extract(DeepLinks.Type.OPEN_LINK, url))
			}
			DeepLinks.Type.OPEN_EXTERNAL_LINK -> {
				openExternalUrl(DeepLinks.extract(DeepLinks.Type.OPEN_EXTERNAL_LINK, url))
			}
			DeepLinks.Type.OPEN_MAIL -> {
				openMail(DeepLinks.extract(DeepLinks.Type.OPEN_MAIL, url))
			}
			DeepLinks.Type.PAYWALL -> {
				openPaywall(url, backBehaviour)
			}
			DeepLinks.Type.PAYWALL_ALT -> {
				openPaywall(url, backBehaviour)
			}
			DeepLinks.Type.LOGIN -> {
				openLogin(url, backBehaviour)
			}
			DeepLinks.Type.ISSUE -> {
				openIssue(DeepLinks.extract(DeepLinks.Type.ISSUE, url))
			}
			DeepLinks.Type.PROFILE -> {
				openProfile(DeepLinks.extract(DeepLinks.Type.PROFILE, url))
			}
			DeepLinks.Type.RESTORE -> {
				restoreFromDeepLink(url)
			}
			DeepLinks.Type.STORE_BUY -> {
				buyProduct(url)
			}
			DeepLinks.Type.OPEN_TAB -> {
				openTab(
					UrlUtils.queryParam(url, "tab").toString(),
					backBehaviour,
					Bundle().apply { putString("url", UrlUtils.queryParam(url, "url")) }
				)
			}
			DeepLinks.Type.OPEN_TAB_EDICOLA -> {
				openNewsstandTab(url, backBehaviour)
			}
			DeepLinks.Type.OPEN_MANAGE_NEWSPAPER_STORAGE -> {
				openNewspaperStorage()
			}
			DeepLinks.Type.OPEN_DEVICE_INFO -> {
				openDeviceInfo(url)
			}
			DeepLinks.Type.OPEN_ASSISTANCE -> {
				openAssistance()
			}
			DeepLinks.Type.OPEN_IUBENDA_CONSENTS -> {
				openConsents()
			}
			DeepLinks.Type.OPEN_NOTIFICATIONS -> {
				openNotifications(url)
			}
			DeepLinks.Type.DELETE_ACCOUNT -> {
				openDeleteAccount()
			}
			DeepLinks.Type.OPEN_CP_PAGE -> {
				openCpPage()
			}
			DeepLinks.Type.REGISTER -> {
				openRegister(url, backBehaviour)
			}
			DeepLinks.Type.ACTIVATION_TRIAL -> {
				activateTrial(url, backBehaviour)
			}
			DeepLinks.Type.ONBOARDING_TRIAL -> {
				openOnboardingTrial(url, backBehaviour)
			}
			DeepLinks.Type.ONBOARDING_TRIAL_INFO -> {
				openOnboardingTrialInfo(url, backBehaviour)
			}
			DeepLinks.Type.LOGOUT -> {
				logout()
			}
			DeepLinks.Type.LOGOUT_NO_NAV -> {
				logout(true)
			}
			else -> {
			}
		}
	}

	fun setBottomDetailBarVisible(show: Boolean) {
		animateVisibility(binding.bottomDetailBar, show)
		if (show) {
			Handler(Looper.getMainLooper()).postDelayed({ showDetailBarTooltip() }, 1000L)
		}
	}

	override fun resetCurrentTab() {
		navController.N(binding.bottomNav.selectedItemId, false)
	}

	fun showBottomNavigation(show: Boolean) {
		setBottomNavVisible(show)
	}

	fun setToolbarVisible(show: Boolean) {
		animateVisibility(binding.toolbar, show)
	}

	fun enterPip(): Boolean {
		return enterPictureInPictureMode(buildPipParams(pipEnabled))
	}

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
		binding.motionLayout.d0(Ids.playerOffscreen, Ids.playerCollapsed)
		binding.motionLayout.h0()
		binding.bottomNavContainer.visibility = bottomNavVisibility
		binding.seekSlider.valueFrom = 0f
		podcastViewModel.play(podcast, playlist, index, source)
		applyPlayerTheme(isDark == true)
	}

	override fun onCreate(bundle: Bundle?) {
		O.c_2.b.a(this).c { keepSplash }

		enableEdgeToEdge()

		super.onCreate(bundle)

		binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
		setContentView(binding.root)

		Analytics.start()

		OneSignal.getInAppMessages().addClickListener(object : com.onesignal.inAppMessages.IInAppMessageClickListener {
			override fun onClick(event: com.onesignal.inAppMessages.InAppMessageClickEvent) {
				onDeepLinkReceived(orElse(event.result.url) { event.result.actionId.toString() })
			}
		})

		fetchRemoteConfig(bundle != null)

		CookieManager.getInstance().setAcceptCookie(true)
		CookieManager.getInstance().setCookie(
			"https://newspaper.example",
			"kw_tlh_wv_ver=rep_25_01; Secure; SameSite=Lax; Domain=.newspaper.example; Path=/"
		)
		CookieManager.getInstance().setCookie("https://newspaper.example", Cookies.consentCookie())
		CookieManager.getInstance().flush()

		binding.seekSlider.addOnChangeListener { _, value, fromUser ->
			if (fromUser) {
				podcastViewModel.seekTo(value.toLong())
			}
		}

		onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				if (binding.motionLayout.currentState == Ids.playerExpanded) {
					binding.motionLayout.j0()
					return
				}
				mainViewModel.setSelectionMode(false)
				if (!navController.M()) {
					finish()
				}
			}
		})

		Analytics.setTrackingEnabled(true)

		setupObservers()

		setupPlayerControls()

		setupMotionLayout()

		if (!Preferences.isOnboardingCompleted()) {
			ConsentManager.request(this)
		}

		ProcessLifecycleOwner.get().lifecycle.addObserver(
			ForegroundObserver {
				mainViewModel.refreshEvent().p(Event(Unit))
			}
		)

		mainViewModel.tooltipEvent().observe(this) {
			runOnUiThread {
				showBottomNavBarTooltip()
			}
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		this.intent.putExtra("isNotificationOpening", true)
		openNotificationDeepLink(intent)
	}

	override fun onPause() {
		navController.S(this)
		super.onPause()
	}

	override fun onResume() {
		if (!UserStatus.isLogged()) {
			if (AppSession.user()?.bound == true ||
				UserStatus.hasActivePurchase()
			) {
				checkSubscription()
			}
		} else {
			checkSubscription()
		}
		navController.i(this)

		super.onResume()
	}

	override fun onStart() {
		super.onStart()
		runCatching {
			ConnectivityMonitor.register(this, networkCallback)
		}
		podcastViewModel.connect()
	}

	override fun onStop() {
		runCatching {
			ConnectivityMonitor.unregister(this, networkCallback)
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

	fun stopAudio() {
		runOnUiThread {
			audioPlayer?.release()
			binding.audioFab.k()
		}
	}

	fun expandPlayer() {
		binding.motionLayout.k0(Ids.playerExpanded)
	}

	fun closePlayer() {
		Analytics.trackPage("player")
		binding.motionLayout.k0(Ids.playerOffscreen)
	}

	fun collapsePlayer() {
		binding.motionLayout.k0(Ids.playerCollapsed)
	}

	fun setPipEnabled(enabled: Boolean) {
		runCatching {
			if (enabled) {
				if (!pipReceiverRegistered) {
					E.b_2.n(this, pipReceiver, IntentFilter(pipAction), 2)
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
