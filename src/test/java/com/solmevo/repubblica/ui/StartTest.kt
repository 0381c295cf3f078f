/*
 * Starts MainActivity through Robolectric against a server that serveApp starts before each test
 * and shuts down after it. setUp clears the onboarding and login flags, so a default start lands
 * on the home tabs. Tests then read the screen texts, the nav controller's destination, the shown
 * dialogs, the logged analytics events and the intents the activity started, once settle has let
 * the start's work finish. Tests that need the onboarding path set the flags again before calling
 * start.
 */
package com.solmevo.repubblica.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import app.R
import app.consent2.UserPreferences
import app.consent2.getAndroidId
import core.ServiceLocator
import backend.StandInServer
import com.google.firebase.analytics.FirebaseAnalytics
import launch.StartApp.Companion.serveApp
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.navigation.findNavController

/** The app's start, from MainActivity against the stand-in back-end. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = serveApp()
        // With both flags false, start goes straight to home without onboarding or login.
        UserPreferences.setHasToSeeOnboarding(false)
        UserPreferences.setHasToSeeLogin(false)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * setup drives the activity through create, start and resume, and settle then lets server
     * calls and posted work complete before the caller inspects the screen.
     */
    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    @Test
    fun startsToTheHomeTabsFromTheServerWithTheBottomTabs() {
        val activity = start()

        val shown = texts(activity.window.decorView)
        // The section titles come from the server, and the second list holds the bottom navigation
        // labels.
        assertTrue(shown.containsAll(listOf("Home", "Politics", "Economy", "Sport", "Elections")))
        assertTrue(shown.containsAll(listOf("News", "Newspaper", "My Home", "Podcast", "Games")))
        // The news item of the bottom bar is the one selected after start.
        assertEquals(R.id.bnm_item_news, activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav).selectedItemId)
    }

    @Test
    fun theHomeScreenViewIsLoggedWithTheCommonParameters() {
        val analytics = FirebaseAnalytics.getInstance(ServiceLocator.appContext())
        // The log is cleared first, so the last screen_view event found below comes from this
        // start.
        analytics.loggedEvents.clear()
        start()

        // loggedEvents holds pairs of event name and parameter bundle, and the last screen_view
        // event is the home screen's.
        val params = analytics.loggedEvents.last { it.first == "screen_view" }.second
        assertEquals("home", params.getString("screen_name"))
        assertEquals("app", params.getString("Testata"))
        // No account is signed in, so loginStatus and crm_id carry their values for a signed-out
        // reader.
        assertEquals("non loggato", params.getString("loginStatus"))
        assertEquals("not-set", params.getString("crm_id"))
        assertEquals(getAndroidId(), params.getString("devicedId"))
    }

    @Test
    fun aFreshInstallStartsAtTheOnboardingPopup() {
        // These flags, set after setUp, override its values for this test only.
        UserPreferences.setHasToSeeOnboarding(true)
        UserPreferences.setHasToSeeLogin(true)

        val activity = start()

        assertEquals(R.id.onboarding, activity.findNavController(R.id.fragment_container).currentDestination?.id)
        // Picks the one shown dialog whose texts include "Welcome"; single fails if there is none
        // or more than one.
        val popup = ShadowDialog.getShownDialogs().single { "Welcome" in texts(it.window!!.decorView) }
        assertTrue(texts(popup.window!!.decorView).containsAll(listOf("Sign up", "Log in", "Skip")))

        // The popup's "Log in" leads to the login screen.
        popup.findViewById<View>(R.id.extraButton).performClick()
        settle(1000)
        assertEquals(R.id.login, activity.findNavController(R.id.fragment_container).currentDestination?.id)
    }

    @Test
    fun theTrialInfoCardsLeadToSignUp() {
        val activity = start()
        // This deep link opens the trial info dialog on top of home, so the last dialog still
        // showing is that one.
        activity.onDeepLinkReceived("dsh://open/onboardingTrialInfo", app.consent2.DeepLinkParser.NavigationMode.DEFAULT)
        settle(1000)
        val info = ShadowDialog.getShownDialogs().last { it.isShowing }
        assertTrue(texts(info.window!!.decorView).containsAll(listOf("What the trial includes", "The newspaper, page by page", "Articles for subscribers")))

        // rightButton on the trial info leads to the sign-up screen.
        info.findViewById<View>(R.id.rightButton).performClick()
        settle(1000)
        assertEquals(R.id.signup, activity.findNavController(R.id.fragment_container).currentDestination?.id)
    }

    @Test
    fun aDeepLinkReachesItsScreen() {
        // The controller is kept rather than the activity, because newIntent must be called on it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()

        // The url extra holds a browser link, and the app opens the link's inner url with an
        // external ACTION_VIEW intent instead of navigating inside the app.
        controller.newIntent(Intent().putExtra("url", "dsh://open/browser?url=https://www.example.org/a"))
        settle(500)

        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.example.org/a", started.dataString)
    }

    @Test
    fun theNoConnectionOverlayFollowsTheNetwork() {
        val activity = start()
        // tabs_include is the no-connection overlay, which is hidden while a network is available.
        val overlay = activity.findViewById<View>(R.id.tabs_include)
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = activity.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        assertEquals(View.GONE, overlay.visibility)

        // Calling onLost on every registered callback makes the app behave as if the network were
        // gone; onAvailable below brings it back and hides the overlay again.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        settle(500)
        assertEquals(View.VISIBLE, overlay.visibility)

        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        settle(500)
        assertEquals(View.GONE, overlay.visibility)
    }
}
