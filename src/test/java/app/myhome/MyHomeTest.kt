/*
 * Drives the My Home tab of a signed-in reader through Robolectric. setUp opens the tab by deep
 * link, and the tests then switch its ViewPager2 to pages 0 to 3 by index. Page 0 holds the
 * section titles and the server's suggestions, page 1 the followable categories, page 2 the saved
 * articles and page 3 the newsletters. The helpers page, click and confirm each act on the UI and
 * then call settle, so server replies and posted work finish before the screen texts are read.
 * Some tests also check state behind the UI, through ServiceLocator calls or OneSignal user tags.
 */
package app.myhome

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.R
import app.consent2.DeepLinkParser
import app.onesignal.OneSignal
import core.ServiceLocator
import kotlinx.coroutines.runBlocking
import launch.RunningApp
import launch.StartApp.Companion.signIn
import launch.StartApp.Companion.clickText
import launch.StartApp.Companion.descendant
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The My Home tab of a signed-in reader, from the bottom item, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MyHomeTest {
    /**
     * The RunningApp rule owns the activity, and the getter below reads it on each use, so it
     * always returns the rule's current activity.
     */
    @get:Rule val running = RunningApp()
    private val activity get() = running.activity

    @Before
    fun setUp() {
        signIn()
        // Signing in first means the deep link opens My Home for an account, and settle then gives
        // the tab time to load its pages.
        activity.onDeepLinkReceived("dsh://open/tab?tab=myhome", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1500)
    }

    private fun page(index: Int): List<String> {
        // Passing false switches the page without a scroll animation, and settle then lets the new
        // page fetch and draw before its texts are collected.
        activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(index, false)
        settle(1500)
        return texts(activity.window.decorView)
    }

    private fun click(id: Int, near: String) {
        // Starts at the TextView whose text equals near and walks up through its parents to the
        // first ancestor that contains a view with the given id, so the button clicked sits in the
        // same row as that text. If no TextView shows near, the seed is null, the sequence is
        // empty and first throws.
        val row = generateSequence(descendant(activity.window.decorView) { it is android.widget.TextView && it.text == near }) { it.parent as? View }
            .first { descendant(it) { v -> v.id == id } != null }
        descendant(row) { it.id == id }!!.performClick()
        settle(1000)
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(1500)
    }

    @Test
    fun tabShowsTheConfiguredPagesAndTheServersSuggestions() {
        val texts = page(0)
        assertTrue(texts.containsAll(listOf("For you", "Following", "Saved", "Newsletters")))
        assertTrue("Parliament approves the new budget law" in texts)
    }

    @Test
    fun aSavedSuggestionIsListedThenDeletedToTheEmptyState() {
        page(0)
        // detailImageFour in the suggestion's row saves the article, so the saved list on page 2
        // then shows it.
        click(R.id.detailImageFour, "Parliament approves the new budget law")
        assertTrue("Parliament approves the new budget law" in page(2))

        // avatarImage in the saved row starts the delete, which takes effect only after confirm
        // accepts the dialog.
        click(R.id.avatarImage, "Parliament approves the new budget law")
        confirm()
        val texts = texts(activity.window.decorView)
        assertFalse("Parliament approves the new budget law" in texts)
        assertTrue("No saved articles" in texts)
    }

    @Test
    fun aSavedArticleOpensItsPage() {
        // Saves through the repository, bypassing the UI, so page 2 already lists the article when
        // it loads.
        runBlocking { ServiceLocator.requestsRepository().saveBookmark("art-1002").getOrThrow() }
        page(2)
        clickText(activity.window.decorView, "Markets close higher after the rate decision")
        settle(1000)
        val controller = activity.findNavController(R.id.fragment_container)
        assertEquals(R.id.webView, controller.currentDestination?.id)
        // The web view receives the article's url as an argument, and its ref parameter marks that
        // the article was opened from the saved list.
        assertTrue(controller.currentBackStackEntry?.arguments?.getString("url")!!.endsWith("article-1002.html?ref=my_home_salvati"))
    }

    @Test
    fun followingCategoriesFollowAndUnfollowTags() {
        assertTrue(page(1).containsAll(listOf("News", "Breaking news", "Sport")))
        // The first tap follows the category and sets the "breaking" tag to "true"; the second tap
        // removes the tag key entirely instead of setting it to another value.
        clickText(activity.window.decorView, "Breaking news")
        assertEquals("true", OneSignal.getUser().tags["breaking"])
        clickText(activity.window.decorView, "Breaking news")
        assertFalse("breaking" in OneSignal.getUser().tags)
    }

    @Test
    fun followingSettingsListTheFollowedAndUnfollowOne() {
        page(0)
        clickText(activity.window.decorView, "Manage")
        settle(1500)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("The topics and authors you follow.", "Politics", "Giulia Neri")))

        clickText(activity.window.decorView, "Giulia Neri")
        settle(1500)
        assertFalse("Giulia Neri" in texts(activity.window.decorView))
        // Checks the server side too: after Giulia Neri is unfollowed, only the "politics" entry
        // remains in the following list.
        assertEquals(listOf("politics"), runBlocking { ServiceLocator.services().myHomeApi().getFollowing() }.getOrThrow().followedInfo!!.map { it.value })
    }

    @Test
    fun newslettersListAndUnsubscribe() {
        assertTrue(page(3).containsAll(listOf("Morning news", "Economy weekly")))
        // The icon in the "Morning news" row unsubscribes only that newsletter once confirmed, so
        // "Economy weekly" must still be shown.
        click(R.id.icon_image, "Morning news")
        confirm()
        val texts = texts(activity.window.decorView)
        assertFalse("Morning news" in texts)
        assertTrue("Economy weekly" in texts)
    }
}
