/*
 * Drives the consent dialog that MainActivity shows at first start, and checks what each answer
 * leaves behind. It checks the stored consent state and cookie value, whether AppsFlyer logs a
 * checkout, and the consent state that analytics sends with screen views. Each test starts with a
 * server from serveApp and with AppsFlyer turned off and its event log emptied. The server is shut
 * down after each test.
 */
package app.consent2

import android.app.AlertDialog
import android.content.DialogInterface
import analytics.AppsFlyerTracker
import backend.StandInServer
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.solmevo.repubblica.ui.MainActivity
import launch.StartApp.Companion.serveApp
import launch.StartApp.Companion.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The consent asked at a fresh install's start, through the app's ConsentManager. */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    /**
     * A new server for each test, shut down in tearDown.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = serveApp()
        // As in a new process: AppsFlyer off and nothing logged.
        AppsFlyerTracker.setEnabled(false)
        AppsFlyerLib.getInstance().loggedEvents.clear()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * ShadowDialog keeps every dialog shown during the test; filtering on isShowing leaves only
     * the ones still open.
     */
    private fun consentDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }

    /** Starts again and begins a purchase, which AppsFlyer logs as a checkout once started. */
    private fun checkoutLogged(): Boolean {
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .onDeepLinkReceived("dsh://store/buy/subscriptionid/monthly", DeepLinkParser.NavigationMode.DEFAULT)
        settle(500)
        // Only the event name of each logged pair is checked.
        return AppsFlyerLib.getInstance().loggedEvents.any { it.first == "af_initiated_checkout" }
    }

    /** The consent state that analytics sent with the last screen view. */
    private fun analyticsConsentState() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents
        .last { it.first == "screen_view" }.second.getInt("stato_consenso")

    private fun answerAtStart(button: Int) {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(500)
        // single() fails if no consent dialog, or more than one, is open after the start.
        val dialog = consentDialogs().single()
        // Clicking the button goes through the dialog's own listener, as a user's click would.
        dialog.getButton(button).performClick()
        settle(500)
    }

    @Test
    fun consentGivenIsStoredNotAskedAgainAndStartsAppsFlyer() {
        // A fresh install needs consent before any answer is given.
        assertTrue(ConsentManager.needsConsent())

        answerAtStart(DialogInterface.BUTTON_POSITIVE)

        assertTrue(ConsentManager.hasConsent())
        assertEquals("consent; Domain=.newsportal.example; Path=/", UserPreferences.getIubendaCookieValue())
        assertFalse(ConsentManager.needsConsent())
        assertTrue(checkoutLogged())
        // Analytics reports state 0 after consent and 1 after refusal, as the two tests show.
        assertEquals(0, analyticsConsentState())
        // The answer closes the dialog, and no other consent dialog opens on the later start.
        assertTrue(consentDialogs().isEmpty())
    }

    @Test
    fun consentRefusedIsStoredAsNoConsentAndAppsFlyerStaysOff() {
        answerAtStart(DialogInterface.BUTTON_NEGATIVE)

        assertFalse(ConsentManager.hasConsent())
        assertEquals("noconsent; Domain=.newsportal.example; Path=/", UserPreferences.getIubendaCookieValue())
        assertFalse(checkoutLogged())
        assertEquals(1, analyticsConsentState())
    }
}
