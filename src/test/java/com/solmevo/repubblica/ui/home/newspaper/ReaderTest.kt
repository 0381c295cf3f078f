/*
 * Checks the replica reader opened from the newspaper tab by a device the server lists as
 * subscribed. It covers the page count and first page, a screen_view event per page turn, the
 * interstitial schedule, reopening after close, the error for a missing publication, and the
 * play-audio event from the reader's JavaScript side. setUp clears earlier downloads and records
 * the subscription before opening the tab. tearDown closes any reader still open, since the
 * reader's host outlives each test's activity.
 */
package com.solmevo.repubblica.ui.home.newspaper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.R
import app.consent2.DeepLinkParser
import app.consent2.getDroClientId
import backend.StandInServer
import com.google.firebase.analytics.FirebaseAnalytics
import launch.RunningApp
import launch.StartApp.Companion.clearDownloads
import launch.StartApp.Companion.clickCover
import launch.StartApp.Companion.closeReader
import launch.StartApp.Companion.descendant
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import reader.ReplicaReaderView
import com.ixtazo.android_sdk_v2.ReaderManager

/** The replica reader, opened from the newspaper tab by a subscriber, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ReaderTest {
    @get:Rule val running = RunningApp()
    private val server get() = running.server
    private val activity get() = running.activity

    @Before
    fun setUp() {
        clearDownloads()
        // The subscription is keyed by the device's client id and set before the tab opens, so the
        // newsstand loads with the device already subscribed.
        server.subscribers[getDroClientId()] = "digital_monthly"
        activity.onDeepLinkReceived("dsh://open/tab/name/epaper", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1500)
    }

    @After
    fun tearDown() {
        // closeReader returns at once when no publication is open, so it is harmless for tests
        // that never open one.
        closeReader()
    }

    private fun openEdition() {
        clickCover(activity)
        // Three seconds for the edition to download and the reader to appear.
        settle(3000)
    }

    /**
     * Looks for the pager only inside the reader view, so a pager elsewhere on screen is never
     * picked, and gives null when no reader is showing.
     */
    private fun pager() = descendant(activity.window.decorView) { it is ReplicaReaderView<*> }
        ?.let { descendant(it) { view -> view is ViewPager2 } } as ViewPager2?

    private fun turnTo(page: Int) {
        // Jumps without smooth scrolling so the page change completes within the settle that
        // follows.
        pager()!!.setCurrentItem(page, false)
        settle(500)
    }

    /**
     * Counts screen_view events whose screen_name contains /sfoglio/. An event with no screen_name
     * is read as empty and skipped.
     */
    private fun pageViews() = FirebaseAnalytics.getInstance(activity).loggedEvents
        .count { it.first == "screen_view" && it.second.getString("screen_name").orEmpty().contains("/sfoglio/") }

    /**
     * Interstitials are counted from log lines under the GAM_ADV tag that begin with the dialog's
     * start message.
     */
    private fun interstitials() = ShadowLog.getLogsForTag("GAM_ADV").count { it.msg.startsWith("AdInterstitialDialog start") }

    @Test
    fun anOpenedEditionShowsItsFirstPageAndReportsPageViews() {
        openEdition()
        val pager = pager()!!
        assertEquals(StandInServer.PAGES, pager.adapter!!.itemCount)
        // Page views carry a content description starting with REPLICA, and the first one found in
        // depth-first order must be page 0.
        assertEquals("REPLICA-PAGE-0", descendant(pager) { it.contentDescription?.startsWith("REPLICA") == true }?.contentDescription)
        val shown = pageViews()
        turnTo(1)
        assertEquals(shown + 1, pageViews())
    }

    @Test
    fun theInterstitialShowsOnOpeningAndAfterTheConfiguredPageChanges() {
        openEdition()
        assertEquals(1, interstitials())
        // These four page changes bring no new interstitial. The fifth brings the second, so the
        // count runs over page changes even when pages repeat.
        listOf(1, 2, 1, 2).forEach(::turnTo)
        assertEquals(1, interstitials())
        turnTo(1)
        assertEquals(2, interstitials())
    }

    @Test
    fun closingTheReaderLetsTheNextEditionOpen() {
        openEdition()
        closeReader()
        // After closing no pager remains, and a second open must again reach the reader
        // destination with every page.
        assertNull(pager())
        openEdition()
        assertEquals(R.id.reader, activity.findNavController(R.id.fragment_container).currentDestination?.id)
        assertEquals(StandInServer.PAGES, pager()!!.adapter!!.itemCount)
    }

    @Test
    fun aMissingPublicationReportsItsError() {
        // Clicking the list's first item must lead to an error dialog, the latest shown, instead
        // of the reader.
        activity.findViewById<RecyclerView>(R.id.itemList).getChildAt(0).performClick()
        settle(3000)
        assertTrue("Edition not available" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertNull(pager())
        assertNotEquals(R.id.reader, activity.findNavController(R.id.fragment_container).currentDestination?.id)
    }

    @Test
    fun anArticleTheReaderPlaysIsReadAloud() {
        openEdition()
        // Calls the native module as the reader's JavaScript does, passing an article's
        // identifiers and title, after which the fab view must be shown.
        ReaderManager.getInstance()!!.getReactHost(activity.application).reactInstanceManager.callNative(
            "OpenPublicationEventsModule", "receiveHandlePlayAudioEvent",
            """{"contentIdentifier":{"contentPackageId":101,"publicationId":101,"articleId":"a1"},"contentDetails":{"title":"Budget approved"}}""",
        )
        settle(500)
        assertTrue(activity.findViewById<View>(R.id.fab).isShown)
    }
}
