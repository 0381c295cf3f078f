/*
 * Checks the article screen that an open-link deep link reaches. It lands on the web view
 * destination showing the article's address. The bottom bar's share action shows a sheet whose
 * copy option puts the tagged address on the clipboard. A playlist posted through the page's
 * JavaScript bridge drives the mini player's play, pause, next and previous buttons. setUp opens
 * the article before each test body, so every test starts on that page.
 */
package com.solmevo.repubblica.ui.detail

import android.content.ClipboardManager
import android.view.View
import android.webkit.WebView
import androidx.navigation.findNavController
import app.R
import app.consent2.DeepLinkParser
import com.solmevo.repubblica.ui.common.components.RepBottomAppBar
import launch.RunningApp
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The article page, opened as a web tab's link opens it, and its share sheet. */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    /**
     * The rule sets its server and activity in before(), after this object is built, so both are
     * read through getters rather than copied into fields at construction.
     */
    @get:Rule val running = RunningApp()
    private val server get() = running.server
    private val activity get() = running.activity
    private val article = "https://www.newsportal.example/politica/2026/12/16/news/article-1/"

    @Before
    fun setUp() {
        // Sent the way a tapped link arrives. settle then turns the main looper for a second of
        // real time, plus two seconds of idle time, so navigation and the first load finish.
        activity.onDeepLinkReceived("dsh://open/link?url=$article", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1000)
    }

    @Test
    fun aLinkOpensTheArticlePage() {
        assertEquals(R.id.webView, activity.findNavController(R.id.fragment_container).currentDestination?.id)
        // The query string is dropped before comparing, so any parameters the app appends to the
        // loaded address do not affect the match.
        assertEquals(article, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl?.substringBefore('?'))
    }

    @Test
    fun shareOffersTheOptionsAndCopiesTheTaggedLink() {
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The page has loaded: the web view reports its address.
        shadowOf(webView).pushEntryToHistory(article)
        // Fires the share menu item directly, as a tap on its icon would.
        activity.findViewById<RepBottomAppBar>(R.id.bottom_app_bar).menu.performIdentifierAction(R.id.share, 0)
        settle(500)

        // The sheet is the most recent dialog still showing, and its texts live in its own
        // window's decor view, not the activity's.
        val sheet = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView
        assertTrue(texts(sheet).containsAll(listOf("Copy link", "Message", "E-mail")))
        // The option is found by text or content description, and single() fails the test if the
        // sheet has none or several.
        val copy = ArrayList<View>().also { sheet.findViewsWithText(it, "Copy link", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        copy.single().performClick()
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip
        // The copied address is the article's own address with the share tag as its only query
        // parameter.
        assertEquals("$article?ref=app_share", clip?.getItemAt(0)?.text?.toString())
    }

    @Test
    fun aPodcastPlayedFromThePageShowsTheMiniPlayerPausesAndMovesThroughItsPlaylist() {
        // The object the web view exposes to page scripts under that name, called by reflection so
        // the test needs no compile-time reference to its class.
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.webView)).getJavascriptInterface("MobileBridgeInterface")
        // Builds one episode's JSON whose audio address points at the test server, so the player
        // streams from it.
        fun episode(id: String, title: String) = """{"original_id":"$id","title":"$title","audio_url":"${server.url()}audio/$id.mp3"}"""
        // The page posts its playlist and the episode chosen, as its script does.
        bridge.javaClass.getMethod("postAudioSourceJson", String::class.java, String::class.java, String::class.java, String::class.java)
            .invoke(bridge, "[${episode("p1", "Morning briefing")},${episode("p2", "Evening review")}]", episode("p1", "Morning briefing"), "true", null)
        // The player runs on its own threads: each step waits until the screen shows its outcome.
        fun shows(expected: () -> Boolean): Boolean {
            // Checks up to 40 times, settling 250 ms between failed checks, so a step gets at
            // least ten seconds of real time before it counts as failed.
            repeat(40) { if (expected()) return true else settle(250) }
            return false
        }
        fun titled(title: String) = shows { title in texts(activity.window.decorView) }
        assertTrue(titled("Morning briefing"))
        // The stand-in server's episodes are a minute of silence, so the player is playing.
        val playPause = activity.findViewById<View>(R.id.third_button)
        assertTrue(shows { playPause.contentDescription == "Pause" })
        playPause.performClick()
        assertTrue(shows { playPause.contentDescription == "Play" })
        playPause.performClick()
        assertTrue(shows { playPause.contentDescription == "Pause" })

        // The fifth button moves to the next episode of the posted playlist and the first button
        // back to the previous one, as the title checked after each click shows.
        activity.findViewById<View>(R.id.fifth_button).performClick()
        assertTrue(titled("Evening review"))
        activity.findViewById<View>(R.id.first_button).performClick()
        assertTrue(titled("Morning briefing"))
    }
}
