/*
 * A WebView that loads news pages with extra request headers and cookies, decides in
 * shouldOverrideUrlLoading whether each link is loaded in place, handed to a listener, or opened
 * in a custom tab, and takes audio playback requests from page JavaScript through JsBridge. The
 * init block must run first: it sets the settings, cookies, the chrome client and the view client
 * that every later step relies on. Host screens then plug in the listener fields, which are called
 * from navigation, the bridge, touch handling and fullscreen video. Fullscreen video runs
 * showCustomView, which registers fullScreenReceiver and builds a PipOverlayFragment, then
 * exitFullScreen, which undoes both; a non-null customView marks that state.
 */
package com.solmevo.repubblica.ui.common.components

import androidx.core.content.ContextCompat as ResourceDrawables
import kotlinx.serialization.builtins.ListSerializer
import core.ServiceLocator
import app.R.styleable as ToolbarStyleable
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.consent2.DeepLinkParser
import app.consent2.buildTrackingUrl
import app.consent2.buildCookieHeader
import app.consent2.baseUrl
import app.consent2.openCustomTab
import app.network.RemoteConfig
import com.solmevo.repubblica.network.models.AdAudioInfo
import com.solmevo.repubblica.network.models.Podcast
import com.google.android.gms.ads.MobileAds
import ui.base.PipOverlayFragment
import kotlin.math.abs

@SuppressLint("SetJavaScriptEnabled")
class RepWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Page scripts read this flag through getWebviewFocusStatus; setWebviewFocusStatus also tells
     * the page about the change, while setOnFocus changes it silently.
     */
    private var webviewFocused: Boolean = false
    var detailUrlListener: ((String) -> Unit)? = null
    var playAudioClickListener: ((Podcast?, List<Podcast?>?, Boolean, AdAudioInfo?) -> Unit)? = null
    var onPageFinishedListener: ((String) -> Unit)? = null
    /**
     * Called straight from the JavaScript bridge thread, not posted to the main thread, so the
     * listener must handle the threading itself.
     */
    private var gamesNavigationListener: ((String) -> Unit)? = null
    /**
     * Receives false at every ACTION_DOWN and true on every overscroll, so the host pager only
     * scrolls once the page has hit an edge.
     */
    var onPagerScrollListener: ((Boolean) -> Unit)? = null
    var gediDeepLinkListener: ((String) -> Unit)? = null
    var fullScreenVideoDialogListener: ((PipOverlayFragment) -> Unit)? = null
    var webNoConnectionListener: WebNoConnectionListener? = null
    /**
     * A non-null customView means fullscreen video is showing; the receiver, onHideCustomView and
     * exitFullScreen all check it before acting.
     */
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var customViewHolder: PipOverlayFragment? = null
    /**
     * When false, links that would go to detailUrlListener open in a custom tab instead.
     */
    var shouldOpenDetails = true
    /**
     * This class only ever sets it to true, after a connection error; while it is true,
     * onPageStarted no longer reports onLoadingStarted.
     */
    var hadFailedLoading = false
    
    // Touch handling
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * The drag distance in pixels that ACTION_MOVE must exceed before a horizontal swipe is handed
     * to the parent pager.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    
    /**
     * Registered only while fullscreen is showing; both actions are ignored once customView has
     * been cleared.
     */
    private val fullScreenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "EXIT_FULLSCREEN" && customView != null) {
                exitFullScreen()
            }
            if (intent?.action == "TOGGLE_PLAY_PAUSE" && customView != null) {
                togglePlayPause()
            }
        }
    }

    init {
        // Legge gli attributi di stile e li rilascia
        context.theme.obtainStyledAttributes(attrs, ToolbarStyleable.attributes, 0, 0).apply {
            recycle()
        }

        // Configura WebView
        isFocusable = true
        isFocusableInTouchMode = true

        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true // Per local storage e session storage TODO: indagare
            allowFileAccess = true // Abilita accesso ai file locali
            allowContentAccess = true // Abilita accesso al contenuto
            javaScriptCanOpenWindowsAutomatically = true
            mediaPlaybackRequiresUserGesture = false // Permetti riproduzione media automatica
            setSupportZoom(true) // Abilita zoom
            builtInZoomControls = true // Abilita controlli zoom integrati
            displayZoomControls = false // Nasconde controlli zoom
            cacheMode = WebSettings.LOAD_DEFAULT // Modalità cache predefinita
            userAgentString = userAgentString + " gd-facet-webview" // Aggiungi suffisso allo user agent
        }

        WebView.setWebContentsDebuggingEnabled(false)

        // Page scripts reach JsBridge under this global name, and only its @JavascriptInterface
        // methods are exposed.
        addJavascriptInterface(JsBridge(), "MobileBridgeInterface")

        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Any exception from registering with the ads SDK is swallowed so that building the view
        // still succeeds.
        runCatching {
            MobileAds.registerWebView(this)
        }

        // The cookies are written and flushed in the constructor, so they exist before the first
        // loadUrl call.
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(this@RepWebView, true)
            
            // Set kw cookie for tlhWebview
            setCookie("https://news.example", "kw_tlh_wv_ver=rep_25_01; Secure; SameSite=Lax; Domain=.news.example; Path=/")
            
            // A second cookie for the same site, taken from buildCookieHeader, is added next to
            // the fixed one above.
            setCookie("https://news.example", buildCookieHeader())
            flush()
        }

        // Fullscreen only starts when fullScreenVideoDialogListener is set; otherwise the request
        // is ignored and the callback is kept nowhere.
        webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                if (view != null && fullScreenVideoDialogListener != null) {
                    showCustomView(view, callback)
                }
            }

            override fun onHideCustomView() {
                if (customView != null) {
                    exitFullScreen()
                }
            }
        }

        webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                Log.e("FRV", "onPageFinished: $url")
                super.onPageFinished(view, url)
                onPageFinishedListener?.invoke(url ?: "")
            }

            // After a failed load the host is not told that loading restarted, so its
            // no-connection state stays in place.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (!hadFailedLoading) {
                    webNoConnectionListener?.onLoadingStarted()
                }
                Log.e("FRV", "onPageStarted: $url")
                super.onPageStarted(view, url, favicon)
            }

            // An error counts as this page's own only if its request URL equals the current URL or
            // the view still shows about:blank. A failing image on a loaded article, for example,
            // is only logged and passed to super. The connection case also needs both the
            // host-lookup code and that exact description string.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                val snackUrl = request?.url.toString()
                val currentUrl = this@RepWebView.url
                val isThisWebView = snackUrl == currentUrl || currentUrl == "about:blank"
                val isConnectionError = error != null && error.errorCode == ERROR_HOST_LOOKUP && error.description == "net::ERR_INTERNET_DISCONNECTED"

                if (isThisWebView && isConnectionError) {
                    runCatching { stopLoading() }
                    hadFailedLoading = true
                    webNoConnectionListener?.onConnectionLost()
                } else {
                    Log.e("FRV", "onReceivedError: code: ${error?.errorCode} - description: ${error?.description}")
                    super.onReceivedError(view, request, error)
                }
            }

            // Every HTTP auth challenge is cancelled, so pages needing basic auth never load.
            override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
                handler?.cancel()
            }

            // The checks run in order and the first match wins; returning true stops the WebView
            // from loading the URL itself, and returning false lets it load normally. For example,
            // a regexpBrw link that is not in androidRedirectUrls and was tapped (hasGesture) goes
            // to detailUrlListener and returns true. The same link without a gesture, or one
            // listed in androidRedirectUrls, returns false and loads in place, and anything
            // matched by no rule opens in a custom tab.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                Log.e("FRV", "UrlLoading: $url")
                Log.e("FRV", "CurrentCookies: " + CookieManager.getInstance().getCookie(".news.example"))
                
                // Block data URLs
                if (url.startsWith("data:text/html")) {
                    Log.w("FRV", "Blocked URL: $url")
                    return true // Block the problematic URL
                }
                
                // containsMatchIn means the deep-link pattern may appear anywhere in the URL, not
                // only at its start.
                if (RemoteConfig.deepLinkIdentifier.containsMatchIn(url)) {
                    val deepLinkType = DeepLinkParser.parseDeepLink(url)
                    when (deepLinkType) {
                        DeepLinkParser.DeepLinkType.OPEN_LINK -> {
                            detailUrlListener?.invoke(DeepLinkParser.stripDeepLinkPrefix(DeepLinkParser.DeepLinkType.OPEN_LINK, url))
                        }
                        DeepLinkParser.DeepLinkType.RELOAD -> {
                            reload()
                        }
                        // This type is not forwarded as-is; the listener gets a tracking URL built
                        // with the current page URL.
                        DeepLinkParser.DeepLinkType.PAYWALL_ALT -> {
                            gediDeepLinkListener?.invoke(
                                buildTrackingUrl(
                                    "dsh://open/paywall",
                                    pageUrl = this@RepWebView.url,
                                )
                            )
                        }
                        else -> {
                            // Other deep links are passed as-is
                            gediDeepLinkListener?.invoke(url)
                        }
                    }
                    return true // Stop loading for deep link
                }

                // Loading it again through the overridden loadUrl attaches the app headers that a
                // plain in-page navigation would not send.
                if (url == baseUrl()) {
                    this@RepWebView.loadUrl(baseUrl())
                    return true // Il caricamento prosegue con loadUrl
                }

                if (RemoteConfig.regexExtra.containsMatchIn(url)) {
                    this@RepWebView.loadUrl(url)
                    return false
                }

                // matches needs the whole URL to fit the pattern, unlike the containsMatchIn
                // checks around it.
                if (RemoteConfig.regexpBrwPre.matches(url)) {
                    context.openCustomTab(url)
                    return true
                }

                if (shouldOpenDetails && !url.contains("login4backoffice") && RemoteConfig.regexpBrw.containsMatchIn(url)) {
                    if (RemoteConfig.androidRedirectUrls.none {
                            url.contains(it)
                        })
                        if (request.hasGesture()) {
                            detailUrlListener?.invoke(url)
                        } else {
                            return false
                        }
                    else return false
                } else {
                    context.openCustomTab(url)
                }

                return true // Blocca il caricamento in WebView
            }
        }
    }

    /**
     * Every load started by the app sends both facet headers; this overload builds a fresh map for
     * them.
     */
    override fun loadUrl(url: String) {
        val headers = mutableMapOf<String, String>()
        headers.put("gd-facet-webview", "true")
        headers.put("gd-facet2025-webview", "true")
        Log.e("FRV", "Url started by app: $url")
        super.loadUrl(url, headers)
    }
    /**
     * The headers are written into the caller's own map, which therefore contains them after the
     * call.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        additionalHttpHeaders["gd-facet-webview"] = "true"
        additionalHttpHeaders["gd-facet2025-webview"] = "true"
        super.loadUrl(url, additionalHttpHeaders)
    }
    
    /**
     * Its methods are called by page scripts on the WebView's JavaScript thread, not the main
     * thread.
     */
    inner class JsBridge {

        /**
         * Each JSON argument is decoded on its own, and a null argument or a failed decode gives
         * null without stopping the others. A non-empty adProfile is copied onto the current audio
         * and every playlist item. If the current audio is missing, the first playlist item, which
         * may itself be null, is sent instead. isPodcast becomes true only for the exact string
         * "true", and the listener is always called on the main thread.
         */
        @JavascriptInterface fun postAudioSourceJson(playlistJsonData: String?, currentAudioJsonData: String?, isPodcast: String?, adAudioInfoJson: String?) {
            Log.e("FRV", "playlistJsonData: $playlistJsonData")
            Log.e("FRV", "currentAudioJsonData: $currentAudioJsonData")
            Log.e("FRV", "isPodcast: $isPodcast")
            Log.e("FRV", "adAudioInfo: $adAudioInfoJson")

            val playlist = runCatching {
                playlistJsonData?.let { ServiceLocator.services().jsonCodec().decodeFromString(ListSerializer(Podcast.serializer()), it) }
            }.getOrNull()

            val currentAudio = runCatching {
                currentAudioJsonData?.let { ServiceLocator.services().jsonCodec().decodeFromString(Podcast.serializer(), it) }
            }.getOrNull()

            val adAudioInfo = runCatching {
                adAudioInfoJson?.let { ServiceLocator.services().jsonCodec().decodeFromString(AdAudioInfo.serializer(), it) }
            }.getOrNull()

            if(!adAudioInfo?.adProfile.isNullOrEmpty()) {
                currentAudio?.adProfile = adAudioInfo?.adProfile
                playlist?.forEach {
                    it.adProfile = adAudioInfo?.adProfile
                }
            }

            if (currentAudio != null) {
                Handler(Looper.getMainLooper()).post {
                    notifyAudioClick(currentAudio, playlist, isPodcast, adAudioInfo)
                }
            } else {
                val firstAudio = playlist?.firstOrNull()
                Handler(Looper.getMainLooper()).post {
                    notifyAudioClickFallback(firstAudio, playlist, isPodcast, adAudioInfo)
                }
            }
        }

        @JavascriptInterface fun getGamesLastNavigation(url: String) {
            Log.e("FRV", "received games url: $url")
            gamesNavigationListener?.invoke(url)
        }
        /**
         * Runs on the bridge thread and returns the stored flag, so the page can ask for the focus
         * state at any time.
         */
        @JavascriptInterface fun getWebviewFocusStatus(): Boolean {
            Log.e("FRV", "returned focus status to webview. Status: " + this@RepWebView.isWebviewFocused())
            return this@RepWebView.isWebviewFocused()
        }
        private fun notifyAudioClick(audio: Podcast, playlist: List<Podcast?>?, isPodcast: String?, adAudioInfo: AdAudioInfo?) {
            playAudioClickListener?.invoke(audio, playlist, (isPodcast == "true"), adAudioInfo)
        }
        
        /**
         * Same call as notifyAudioClick except that the audio may be null, for the fallback with
         * no current audio.
         */
        private fun notifyAudioClickFallback(audio: Podcast?, playlist: List<Podcast?>?, isPodcast: String?, adAudioInfo: AdAudioInfo?) {
            playAudioClickListener?.invoke(audio, playlist, (isPodcast == "true"), adAudioInfo)
        }
    }

    /**
     * Posting to the view's queue makes evaluateJavascript run on the UI thread whichever thread
     * calls this; the callback gets the script result as a JSON-encoded string.
     */
    private fun evaluateJs(js: String, callback: ((String) -> Unit)? = null) {
        post { exewithCallback(this, js, callback) }
    }

    private fun exewithCallback(rep: RepWebView, js: String, callback: ((String) -> Unit)?) {
        rep.evaluateJavascript(js) { invokeCallback(callback, it) }
    }

    private fun invokeCallback(callback: ((String) -> Unit)?, result: String) {
        callback?.invoke(result)
    }

    /**
     * customView is cleared first so that later broadcasts or a later onHideCustomView return
     * early. runCatching covers the dismiss and the unregister, which throws if the receiver is no
     * longer registered.
     */
    private fun exitFullScreen() {
        if (customView == null) return
        customView = null
        customViewCallback?.onCustomViewHidden()
        runCatching {
            if (customViewHolder?.isAdded == true || customViewHolder?.isDetached != true) {
                customViewHolder?.dismissAllowingStateLoss()
            }
            customViewHolder = null
            context.unregisterReceiver(fullScreenReceiver)
        }
    }

    /**
     * The view is stored in PipOverlayFragment.customViews under its hashCode, and the same key is
     * passed to newInstance. The receiver is registered as not exported, so only broadcasts from
     * this app reach it. The listener gets the new fragment so the host can show it.
     */
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
        customView = view
        customViewCallback = callback
        ResourceDrawables.registerReceiver(context, fullScreenReceiver, IntentFilter().apply {
            addAction("EXIT_FULLSCREEN")
            addAction("TOGGLE_PLAY_PAUSE")
        }, Context.RECEIVER_NOT_EXPORTED)
        PipOverlayFragment.customViews[customView?.hashCode() ?: 0] = view
        customViewHolder = PipOverlayFragment.newInstance(customView?.hashCode() ?: 0)?.also { fragment ->
            fullScreenVideoDialogListener?.invoke(fragment)
        }
    }

    fun isWebviewFocused(): Boolean {
        return webviewFocused
    }

    /**
     * Stores the flag, then fires tlh_change_webview_focus in the page with the new value as
     * detail.status.
     */
    fun setWebviewFocusStatus(focused: Boolean) {
        webviewFocused = focused
        evaluateJs("""
            (function() {
              let changeWebviewFocusEvent = new CustomEvent("tlh_change_webview_focus", { 
                detail: {
                  status: $focused
                }
              });
              window.dispatchEvent(changeWebviewFocusEvent);
              
              window.kw_tlh_webviewFocusStatus = true;
            })()
        """.trimIndent())
    }

    /**
     * Changes only the native flag; the page sees the new value only when it next calls
     * getWebviewFocusStatus.
     */
    fun setOnFocus(focus: Boolean) {
        webviewFocused = focus
    }

    /**
     * Inside the page this does nothing unless videojs is loaded and a player named bc_player
     * exists.
     */
    fun togglePlayPause() {
        evaluateJs("""if (typeof videojs !== "undefined" && videojs.getPlayer('bc_player')) {
    if(videojs.getPlayer('bc_player').paused()) {
        videojs.getPlayer('bc_player').play();
    } else {
        videojs.getPlayer('bc_player').pause()
    }
}""")
    }

    fun clearDetailUrlListener() {
        detailUrlListener = null
    }

    fun setOnDetailUrlReceivedListener(listener: (String) -> Unit) {
        detailUrlListener = listener
    }

    fun setOnGamesNavigationListener(listener: (String) -> Unit) {
        gamesNavigationListener = listener
    }

    fun setDeepLinkListener(listener: (String) -> Unit) {
        gediDeepLinkListener = listener
    }

    fun setOnPlayAudioClickListener(listener: (Podcast?, List<Podcast?>?, Boolean, AdAudioInfo?) -> Unit) {
        playAudioClickListener = listener
    }

    fun setOnFullScreenVideoDialogListener(listener: (PipOverlayFragment) -> Unit) {
        this.fullScreenVideoDialogListener = listener
    }

    /**
     * Called whenever scrolling goes past the page edge, which hands horizontal swipes back to the
     * pager until the next ACTION_DOWN.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // Enable pager scrolling when the webview is scrolled to the end
        onPagerScrollListener?.invoke(true)
        Log.e("REPSCROLL", "onOverScrolled: pager scroll enabled")
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }
    
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Record initial touch position
                touchStartX = event.x
                touchStartY = event.y
                // Disable pager scrolling by default
                parent.requestDisallowInterceptTouchEvent(true)
                // Default state
                onPagerScrollListener?.invoke(false)
                Log.e("REPSCROLL", "onTouchEvent: ACTION_DOWN pager scroll disabled")
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(event.x - touchStartX)
                val deltaY = abs(event.y - touchStartY)
                
                // If horizontal movement is greater than vertical and exceeds threshold,
                // allow pager scrolling (user wants to change pages)
                if (deltaX > touchSlop && deltaX > deltaY) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                // If vertical movement dominates, keep intercepting for webview scrolling
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reset parent intercept
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Reloading by URL sends the facet headers again; with no current URL it falls back to the
     * plain reload.
     */
    override fun reload() {
        val currentUrl = url
        if (!currentUrl.isNullOrEmpty()) {
            val headers = mapOf("gd-facet-webview" to "true", "gd-facet2025-webview" to "true")
            super.loadUrl(currentUrl, headers)
        } else {
            super.reload()
        }
    }

    /**
     * The host is told when a load fails for lack of a connection and when a page starts loading
     * again, unless a failed load was already flagged.
     */
    interface WebNoConnectionListener {
        fun onConnectionLost()
        fun onLoadingStarted()
    }
}
