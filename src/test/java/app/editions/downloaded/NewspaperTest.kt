package app.editions.downloaded

import androidx.navigation.findNavController
import app.R
import androidx.viewpager2.widget.ViewPager2
import app.consent2.DeepLinkParser
import app.consent2.UserPreferences
import bookmarks.Bookmark
import bookmarks.BookmarkId
import bookmarks.ContentDetails
import com.solmevo.repubblica.network.models.NewspaperBookmark
import launch.StartApp.Companion.clickText
import launch.StartApp.Companion.serveApp
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.startMain
import launch.StartApp.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The newspaper tab, opened as a deep link does, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class NewspaperTest {
    @Test
    fun theNewsstandShowsTheConfiguredTabsAndTheServersEdition() {
        val server = serveApp()
        val activity = startMain()
        activity.onDeepLinkReceived("dsh://open/tab/name/epaper", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1500)
        val texts = texts(activity.window.decorView)
        assertTrue(texts.containsAll(listOf("Newsstand", "Supplements", "Back issues", "Saved", "My copies")))
        assertTrue("National edition" in texts)
        server.shutdown()
    }

    @Test
    fun anUnauthorisedOpenGoesToThePaywall() {
        val server = serveApp()
        val activity = startMain()
        activity.onDeepLinkReceived("dsh://open/tab/name/epaper", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1500)
        generateSequence(activity.findViewById<android.view.View>(R.id.image)) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        settle(1500)
        val controller = activity.findNavController(R.id.fragment_container)
        assertEquals(R.id.webView, controller.currentDestination?.id)
        val args = controller.currentBackStackEntry?.arguments!!
        assertTrue(args.getBoolean("isOpenPaywall"))
        assertEquals("dsh://open/paywall?from=newsstand&edition=national", args.getString("deepLinkData"))
        server.shutdown()
    }

    @Test
    fun aSavedArticleOpensInTheBookmarkReader() {
        val server = serveApp()
        val activity = startMain()
        UserPreferences.setNewsstandBookmarks(listOf(NewspaperBookmark(
            contentDetails = ContentDetails(title = "Budget approved", intro = "The vote came late at night"),
            editionToken = "national", publicationDate = "2026-12-16", bookmark = Bookmark(BookmarkId(101, 101, "a1")),
        )))
        activity.onDeepLinkReceived("dsh://open/tab/name/epaper", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1500)
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(3, false)
        settle(1500)
        clickText(activity.window.decorView, "Budget approved")
        settle(1500)
        assertEquals(R.id.bookmarkReader, activity.findNavController(R.id.fragment_container).currentDestination?.id)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Budget approved", "The vote came late at night")))
        server.shutdown()
    }
}
