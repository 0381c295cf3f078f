/*
 * Tests the newspaper tab end to end in Robolectric on a 360x720 dp screen. It covers opening the
 * tab by deep link, its tabs and editions, the paywall and the reader, saved articles, the edition
 * dropdown, the download limit and deleting downloads. The RunningApp rule supplies the activity
 * and the server. Tests set up their case through the server's subscribers map, UserPreferences
 * and downloads, and after each step they call settle so the asynchronous work can finish.
 * Downloads are cleared before each test, so every test starts with none on the device.
 */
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
import launch.RunningApp
import launch.StartApp.Companion.clickText
import launch.StartApp.Companion.clearDownloads
import launch.StartApp.Companion.clickCover
import launch.StartApp.Companion.onMain
import launch.StartApp.Companion.closeReader
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import reader.ReaderFragment
import org.junit.Before
import org.junit.Rule
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.widget.AutoCompleteTextView
import app.consent2.getDroClientId
import com.solmevo.repubblica.ui.MainActivity
import com.solmevo.repubblica.network.models.Edition
import core.ServiceLocator
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The newspaper tab, opened as a deep link does, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class NewspaperTest {
    /**
     * The getters read the rule on each use, so an activity that a test replaces is picked up.
     */
    @get:Rule val running = RunningApp()
    private val server get() = running.server
    private val activity get() = running.activity

    @Before
    fun setUp() {
        clearDownloads()
    }

    private fun openTab() {
        // Opens the tab the same way a deep link does; settle lets its content load before
        // anything is checked.
        activity.onDeepLinkReceived("dsh://open/tab/name/epaper", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1500)
    }

    /** Downloads publications onto the device through the reader's host, as opening them does. */
    private fun download(vararg editions: Pair<String, Int>) = editions.forEach { (token, id) ->
        val twipe = ServiceLocator.twipeManager()
        // The edition is set on the manager first, and the open precondition then runs on the main
        // thread, once for each pair.
        twipe.edition = Edition(token = token, contentPackageId = id)
        onMain { twipe.preconditionToOpenPub(id, id) }
        settle(1000)
    }

    private fun clickCover() {
        clickCover(activity)
        settle(1500)
    }
    @Test
    fun theNewsstandShowsTheConfiguredTabsAndTheServersEdition() {
        openTab()
        val texts = texts(activity.window.decorView)
        // containsAll checks that all five tab titles are present, whatever their order.
        assertTrue(texts.containsAll(listOf("Newsstand", "Supplements", "Back issues", "Saved", "My copies")))
        assertTrue("National edition" in texts)
    }

    @Test
    fun anUnauthorisedOpenGoesToThePaywall() {
        openTab()
        clickCover()
        val controller = activity.findNavController(R.id.fragment_container)
        // Without a subscriber entry, the cover leads to the web view destination, opened as a
        // paywall.
        assertEquals(R.id.webView, controller.currentDestination?.id)
        val args = controller.currentBackStackEntry?.arguments!!
        assertTrue(args.getBoolean("isOpenPaywall"))
        // The paywall link carries where it was opened from and the edition token.
        assertEquals("dsh://open/paywall?from=newsstand&edition=national", args.getString("deepLinkData"))
    }

    @Test
    fun aSavedArticleOpensInTheBookmarkReader() {
        // Two saved articles; the second has no publication date, for the undated case.
        UserPreferences.setNewsstandBookmarks(listOf(NewspaperBookmark(
            contentDetails = ContentDetails(title = "Budget approved", intro = "The vote came late at night"),
            editionToken = "national", publicationDate = "2026-12-16", bookmark = Bookmark(BookmarkId(101, 101, "a1")),
        ), NewspaperBookmark(
            contentDetails = ContentDetails(title = "Undated note"), editionToken = "national", bookmark = Bookmark(BookmarkId(101, 101, "a2")),
        )))
        openTab()
        // Jumps the pager to position 3 without animation, where the saved articles are expected.
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(3, false)
        settle(1500)
        // A bookmark without a publication date shows no date at all.
        assertTrue("Undated note" in texts(activity.window.decorView))
        // A missing date must not appear as text that begins with "null".
        assertTrue(texts(activity.window.decorView).none { it.startsWith("null") })
        clickText(activity.window.decorView, "Budget approved")
        settle(1500)
        assertEquals(R.id.bookmarkReader, activity.findNavController(R.id.fragment_container).currentDestination?.id)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Budget approved", "The vote came late at night")))
    }

    @Test
    fun anEditionChosenInTheDropdownIsRemembered() {
        openTab()
        val input = activity.findViewById<AutoCompleteTextView>(R.id.search_input)
        input.showDropDown()
        settle(500)
        // Highlights the second dropdown entry; performCompletion then applies it, and the test
        // expects "milan" to be stored as the favourite.
        input.listSelection = 1
        settle(500)
        input.performCompletion()
        settle(1500)
        assertEquals("milan", UserPreferences.getFavEditionToken())
        // A new activity replaces the rule's one, as on a restart, and the tab must show the
        // remembered edition.
        running.activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
        openTab()
        assertEquals("Milan edition", activity.findViewById<AutoCompleteTextView>(R.id.search_input).text.toString())
    }

    @Test
    fun atTheDownloadLimitTheDialogShows() {
        // An entry for this client id makes the server treat the user as a subscriber, so the
        // cover opens.
        server.subscribers[getDroClientId()] = "digital_monthly"
        // Three downloaded publications are expected to reach the limit, so the cover then shows
        // the limit dialog.
        download("national" to 101, "milan" to 102, "weekend" to 201)
        openTab()
        clickCover()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("Download limit reached", "Manage storage")))
    }

    @Test
    fun deleteSelectedRemovesTheCopies() {
        download("national" to 101, "milan" to 102)
        openTab()
        // Position 4 is where the downloaded copies and their selection actions are expected.
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(4, false)
        settle(1500)
        assertTrue("Select all" in texts(activity.window.decorView))
        clickText(activity.window.decorView, "Select all")
        clickText(activity.window.decorView, "Delete selected")
        settle(500)
        // The confirmation dialog asks again, and its Delete button carries out the deletion.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Delete")
        settle(2000)
        // onMain runs the count on the main thread and returns a Result; getOrThrow rethrows any
        // failure. One publication is expected to remain.
        assertEquals(1, onMain { ServiceLocator.twipeManager().getDownloadedPublicationsCount() }.getOrThrow())
    }

    @Test
    fun anAuthorisedOpenGoesToTheReader() {
        server.subscribers[getDroClientId()] = "digital_monthly"
        openTab()
        clickCover()
        settle(3000)
        val controller = activity.findNavController(R.id.fragment_container)
        assertEquals(R.id.reader, controller.currentDestination?.id)
        // The reader sits one fragment level down: the navigation host's only child holds
        // ReaderFragment under its tag.
        val reader = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.fragments.single()
        assertTrue(reader.childFragmentManager.findFragmentByTag("replicaReaderFragmentTag") is ReaderFragment)
        closeReader()
    }

    @Test
    fun anEditionTheServerDoesNotHaveShowsTheErrorAndReturnsToTheNewspaper() {
        openTab()
        val controller = activity.findNavController(R.id.fragment_container)
        val newspaper = controller.currentDestination?.id
        // Navigates straight to the reader host with a token and id that the server does not
        // serve.
        controller.navigate(NewspaperFragmentDirections.actionNewspaperFragmentToTwipeWrapTestFragment(
            Edition(token = "gone", contentPackageId = 999), "quotidiano", "newsstand", null))
        settle(3000)

        assertTrue("Edition not available" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        // After the error, the back stack returns to the newspaper destination recorded before the
        // navigation.
        assertEquals(newspaper, controller.currentDestination?.id)
    }
}
