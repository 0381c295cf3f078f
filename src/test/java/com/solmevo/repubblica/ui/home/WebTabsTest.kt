/*
 * Checks the bottom bar's web tabs. The podcast tab loads its configured address. The games tab
 * reopens on the last page its script reported through the JavaScript bridge, both after switching
 * tabs and after an article link and a back press. A full-screen video from the podcast page shows
 * in an overlay whose button enters picture-in-picture. select switches tabs through the
 * navigation view and asserts the destination before returning the web view then on screen.
 */
package com.solmevo.repubblica.ui.home

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.navigation.findNavController
import app.R
import app.consent2.DeepLinkParser
import app.network.RemoteConfig
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solmevo.repubblica.ui.common.components.RepWebView
import launch.RunningApp
import launch.StartApp.Companion.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.base.PipOverlayFragment

/** The podcast and games tabs, chosen from the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class WebTabsTest {
    /**
     * Read through getters because the rule assigns its activity in before(), after this object is
     * built.
     */
    @get:Rule val running = RunningApp()
    private val activity get() = running.activity

    /**
     * Returns null when the chosen destination has no view with the webView id, and callers that
     * need one assert it with !!.
     */
    private fun select(item: Int): WebView? {
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = item
        settle(1000)
        assertEquals(item, activity.findNavController(R.id.fragment_container).currentDestination?.id)
        return activity.findViewById(R.id.webView)
    }

    @Test
    fun thePodcastTabLoadsItsUrl() {
        // The query is stripped so parameters the app adds do not affect the comparison.
        assertEquals(RemoteConfig.podcastTabUrl, shadowOf(select(R.id.bnm_item_podcast)!!).lastLoadedUrl?.substringBefore('?'))
    }

    @Test
    fun theGamesTabRemembersItsLastPage() {
        val first = select(R.id.bnm_item_games)!!
        // Compared in full: a games tab opened with no reported page loads the configured address
        // unchanged.
        assertEquals(RemoteConfig.gamesTabUrl, shadowOf(first).lastLoadedUrl)
        // The games page reports where the user went, as its script does through the bridge.
        val game = "https://www.newsportal.example/games/sudoku/"
        (shadowOf(first).getJavascriptInterface("MobileBridgeInterface") as RepWebView.JsBridge).getGamesLastNavigation(game)

        // The web view found after coming back is the one checked, so its loaded address must come
        // from what the app kept from the bridge call.
        select(R.id.bnm_item_news)
        val again = select(R.id.bnm_item_games)!!

        assertEquals(game, shadowOf(again).lastLoadedUrl)
    }

    @Test
    fun theGamesTabOpenedOnAPageKeepsTheUsersPageAfterAnArticle() {
        val crossword = "https://www.newsportal.example/games/crossword/"
        // A tab link with a url parameter opens the games tab on that page instead of the
        // configured one.
        activity.onDeepLinkReceived("dsh://open/tab?tab=giochi&url=$crossword", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1000)
        val first = activity.findViewById<WebView>(R.id.webView)
        assertEquals(crossword, shadowOf(first).lastLoadedUrl)
        val game = "https://www.newsportal.example/games/sudoku/"
        (shadowOf(first).getJavascriptInterface("MobileBridgeInterface") as RepWebView.JsBridge).getGamesLastNavigation(game)

        activity.onDeepLinkReceived("dsh://open/link?url=https://www.newsportal.example/politica/2026/12/16/news/article-1/", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1000)
        // Back from the article returns to the games tab, which must load the page reported last,
        // not the crossword the link named.
        activity.onBackPressedDispatcher.onBackPressed()
        settle(1000)

        assertEquals(R.id.bnm_item_games, activity.findNavController(R.id.fragment_container).currentDestination?.id)
        assertEquals(game, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aFullScreenVideoGoesPictureInPictureAndLeavesIt() {
        val web = select(R.id.bnm_item_podcast)!!
        var left = false
        val video = FrameLayout(activity).apply { addView(View(activity)) }
        // Hands the chrome client a custom view as a page entering full screen does, and the
        // callback records when the app ends that view.
        shadowOf(web).webChromeClient!!.onShowCustomView(video) { left = true }
        settle(500)
        // The overlay sits in the child fragment manager of the home container's primary
        // navigation fragment, under the tag the app gives it.
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.primaryNavigationFragment!!
        val overlay = home.childFragmentManager.findFragmentByTag("VideoPlayerDialog") as PipOverlayFragment
        val pip = overlay.requireView().findViewById<View>(R.id.pairButton)

        pip.performClick()
        settle(1000)
        assertTrue(activity.isInPictureInPictureMode)
        // The overlay's button hides itself once picture-in-picture starts.
        assertEquals(View.INVISIBLE, pip.visibility)

        // Dismissing the overlay must invoke the callback passed with the custom view.
        overlay.dismiss()
        settle(500)
        assertTrue(left)
    }
}
