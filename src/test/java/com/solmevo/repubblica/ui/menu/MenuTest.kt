/*
 * Checks the drawer menu opened from the home toolbar's navigation button. It lists the configured
 * sections. A search submitted with the keyboard's done action opens the search page in the web
 * view. A section with sub-sections lists them and opens the chosen one. The menu and its
 * sub-section list show as dialogs, so helpers read the last showing dialog and the url argument
 * of the fragment navigated to.
 */
package com.solmevo.repubblica.ui.menu

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.navigation.findNavController
import app.R
import launch.RunningApp
import launch.StartApp.Companion.clickText
import launch.StartApp.Companion.descendant
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The drawer menu, opened from the home toolbar, with the sections of the default config. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @get:Rule val running = RunningApp()
    private val activity get() = running.activity

    @Before
    fun setUp() {
        // The home toolbar's navigation button opens the menu.
        descendant(activity.findViewById(R.id.app_toolbar)) { it is ImageButton }!!.performClick()
        settle(1000)
    }

    private fun destination() = activity.findNavController(R.id.fragment_container).currentDestination?.id

    /**
     * The most recent dialog still visible: first the menu, then any sub-section list opened from
     * it.
     */
    private fun dialog() = ShadowDialog.getShownDialogs().last { it.isShowing }

    /**
     * Clicks within the current dialog and settles, so the next step sees the resulting screen.
     */
    private fun clickText(text: String) {
        clickText(dialog().window!!.decorView, text)
        settle(1000)
    }

    /**
     * Reads the url argument of the first child fragment under the primary navigation fragment,
     * the page the web view destination was given.
     */
    private fun detailUrl() = activity.supportFragmentManager.primaryNavigationFragment!!
        .childFragmentManager.fragments.first().arguments?.getString("url")

    @Test
    fun theMenuListsTheConfiguredSectionsAndSearches() {
        assertEquals(R.id.menuFragment, destination())
        assertTrue(texts(dialog().window!!.decorView).containsAll(listOf("Subscribe", "Front page", "Politics")))

        dialog().findViewById<EditText>(R.id.search_input).setText("budget")
        dialog().findViewById<EditText>(R.id.search_input).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        settle(1000)

        assertEquals(R.id.webView, destination())
        // The search term becomes the q parameter, followed by a fixed ref parameter.
        assertEquals("https://www.newsportal.example/search/?q=budget&ref=RHHD-M", detailUrl())
    }

    @Test
    fun aSectionWithSubSectionsOpensThemAndASubSectionItsPage() {
        // Scrolls so the row at position 2 is laid out, letting its text be found and clicked.
        dialog().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.results_list).scrollToPosition(2)
        settle(500)
        clickText("Cities")
        assertEquals(R.id.drawerSections, destination())
        assertTrue(texts(dialog().window!!.decorView).containsAll(listOf("Rome", "Milan")))

        clickText("Milan")

        assertEquals(R.id.webView, destination())
        // The sub-section's page address is passed to the web view unchanged.
        assertEquals("https://www.newsportal.example/milan/", detailUrl())
    }
}
