/*
 * Checks the profile screens. Profile deep links open device info and newspaper storage, and the
 * consent link falls back to the news tab. The profile dialog opened from the home toolbar shows
 * the signed-in reader's name or the guest view. open sends a link and returns the destination
 * reached, and openProfile returns the dialog shown for the profile destination. Storage settings
 * are checked by reading UserPreferences back after the switch and dropdown change.
 */
package com.solmevo.repubblica.ui.home.profile

import androidx.navigation.findNavController
import app.R
import app.consent2.DeepLinkParser
import launch.RunningApp
import launch.StartApp.Companion.signIn
import launch.StartApp.Companion.clickText
import launch.StartApp.Companion.descendant
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile screens that the dsh://profile/... deep links open. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    /**
     * Read through getters because the rule assigns its activity in before(), after this object is
     * built.
     */
    @get:Rule val running = RunningApp()
    private val activity get() = running.activity

    /**
     * Returns null when the nav controller has no current destination.
     */
    private fun open(link: String): Int? {
        activity.onDeepLinkReceived(link, DeepLinkParser.NavigationMode.DEFAULT)
        settle(1000)
        return activity.findNavController(R.id.fragment_container).currentDestination?.id
    }

    @Test
    fun deviceInfoShowsTheSystemAndAppVersions() {
        assertEquals(R.id.deviceInfo, open("dsh://profile/open.deviceInfo"))
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Android 15", "10.0.7 (25103012)")))
    }

    @Test
    fun storageSettingsSaveTheAutoDeleteSwitchAndDays() {
        assertEquals(R.id.newspaperStorage, open("dsh://profile/open.manageNewspaperMemory"))
        val switch = activity.findViewById<android.widget.CompoundButton>(R.id.toggleSwitch)
        // Flips the switch away from the stored value, so the next assert proves the switch writes
        // the preference whatever it held before.
        switch.isChecked = !app.consent2.UserPreferences.getAutoDeleteEditionStatus()
        assertEquals(switch.isChecked, app.consent2.UserPreferences.getAutoDeleteEditionStatus())
        switch.isChecked = true
        // With auto-delete on, the day selector must be enabled.
        assertTrue(activity.findViewById<android.view.View>(R.id.inputLayout).isEnabled)

        val days = activity.findViewById<android.widget.AutoCompleteTextView>(R.id.autoCompleteText)
        // The dropdown offers exactly these three choices in this order, so position 2 is 30 days.
        assertEquals(listOf("3 days", "7 days", "30 days"), (0 until days.adapter.count).map { days.adapter.getItem(it).toString() })
        // Picking "30 days" from the dropdown list.
        days.onItemClickListener.onItemClick(android.widget.ListView(activity).apply { adapter = days.adapter }, null, 2, 2)

        // Position 2 is stored as its number of days, 30.
        assertEquals(30, app.consent2.UserPreferences.getAutoDeleteDaysCount())
    }

    @Test
    fun theConsentPageClosesWhenNoAccountCanBeRead() {
        // With no account to read, the consent link ends on the news tab rather than a consent
        // destination.
        assertEquals(R.id.bnm_item_news, open("dsh://profile/open.cpPage"))
    }

    /** Opens the profile dialog from the home toolbar's profile item. */
    private fun openProfile(): android.app.Dialog {
        // The toolbar view can hold more than one toolbar, so the one whose menu has the profile
        // item is searched for depth first.
        val toolbar = descendant(activity.findViewById(R.id.app_toolbar)) {
            it is androidx.appcompat.widget.Toolbar && it.menu.findItem(R.id.profile) != null
        } as androidx.appcompat.widget.Toolbar
        toolbar.menu.performIdentifierAction(R.id.profile, 0)
        settle(1000)
        assertEquals(R.id.profile, activity.findNavController(R.id.fragment_container).currentDestination?.id)
        // The profile shows as a dialog, so its texts come from the last dialog still showing.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().last { it.isShowing }
    }

    @Test
    fun aSignedInReaderSeesEachWordOfTheirNameCapitalised() {
        // Registers a two-word first name, so the profile must capitalise each word, not only the
        // first.
        signIn("anna maria", "rossi")

        openProfile()

        // The consent notice, asked after the account's bind check, may stand over the profile.
        val shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
        // All showing dialogs are searched because another may be on top of the profile.
        assertTrue("Anna Maria Rossi" in shown.flatMap { texts(it.window!!.decorView) })
    }

    @Test
    fun theProfileShowsTheGuestAndItsSectionsThenASubSectionOpensItsPage() {
        val profile = openProfile()
        val shown = texts(profile.window!!.decorView)
        assertTrue(shown.containsAll(listOf("Guest", "Subscribe", "Help")))
        // A guest's profile has no consents entry.
        assertTrue("Consents" !in shown)

        // The first section row opens a dialog listing that section's pages.
        profile.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.sectionList).getChildAt(0).performClick()
        settle(1000)
        val sections = org.robolectric.shadows.ShadowDialog.getShownDialogs().last { it.isShowing }
        assertTrue(texts(sections.window!!.decorView).containsAll(listOf("Help", "FAQ", "Device info")))
        clickText(sections.window!!.decorView, "Device info")
        settle(1000)

        // Device info chosen from the section list lands on the same destination as its deep link.
        assertEquals(R.id.deviceInfo, activity.findNavController(R.id.fragment_container).currentDestination?.id)
    }
}
