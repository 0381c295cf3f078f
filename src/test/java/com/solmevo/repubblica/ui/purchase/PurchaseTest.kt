/*
 * Checks purchases and the trial against a test store and the server. It covers restoring with no
 * purchases, a buy the store refuses, a paid buy completed through Play Billing's proxy activity,
 * a signed-in reader's trial that still meets the paywall, and a guest's failed trial request.
 * TestStore records each product the app asks it to charge and answers with a fixed outcome. store
 * installs it on the application and restarts MainActivity so the app uses it, replacing the
 * rule's activity, which is why the activity is read through a getter.
 */
package com.solmevo.repubblica.ui.purchase

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import androidx.navigation.findNavController
import app.R
import app.consent2.DeepLinkParser
import app.consent2.getDroClientId
import com.android.billingclient.api.ProxyBillingActivity
import launch.RunningApp
import launch.StartApp.Companion.clearDownloads
import launch.StartApp.Companion.clickCover
import launch.StartApp.Companion.closeReader
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.signIn
import launch.StartApp.Companion.startMain
import launch.StartApp.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import playstore.PlayStoreStandIn
import utils.TestMainApplication

/** Purchases through Play Billing and the trial, against the store and back-end stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class PurchaseTest {
    @get:Rule val running = RunningApp()
    private val server get() = running.server
    private val activity get() = running.activity

    /** The store stand-in, recording each product a buyer is asked to pay for; it pays when [paying]. */
    class TestStore(context: Context, private val paying: Boolean) : PlayStoreStandIn(context) {
        /**
         * Product ids in the order they were asked for, with repeats kept.
         */
        val asked = mutableListOf<String>()
        /**
         * Records the id, then returns the fixed outcome.
         */
        override fun pays(productId: String) = paying.also { asked += productId }
    }

    /** Starts the app again with a [TestStore] for its store. */
    private fun store(paying: Boolean) = TestStore(RuntimeEnvironment.getApplication(), paying).also {
        (RuntimeEnvironment.getApplication() as TestMainApplication).installStore(it)
        // The store is installed after the rule has started the app, so the app is started again
        // and the rule's activity replaced so later reads see the new one.
        running.activity = startMain()
    }

    private fun open(link: String) {
        activity.onDeepLinkReceived(link, DeepLinkParser.NavigationMode.DEFAULT)
        // settle with its default of three seconds.
        settle()
    }

    /**
     * Gathers texts from every dialog still showing, since a message may sit under another dialog.
     */
    private fun shownTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }

    private fun destination() = activity.findNavController(R.id.fragment_container).currentDestination?.id

    @Test
    fun restoreWithNoPurchasesShowsItsMessage() {
        open("dsh://store/restore")
        assertTrue("No purchases found on this account." in shownTexts())
    }

    @Test
    fun aBuyReachesTheStoreAndEndsUnpaid() {
        val store = store(paying = false)

        open("dsh://store/buy/subscriptionid/digital_monthly")

        // Exactly one charge was asked for, the linked product, and nothing reached the server's
        // subscribers.
        assertEquals(listOf("digital_monthly"), store.asked)
        assertTrue(server.subscribers.isEmpty())
        assertFalse("Purchase completed" in shownTexts())
    }

    @Test
    fun aPaidPurchaseIsValidatedAndTheCoverOpensTheReader() {
        clearDownloads()
        store(paying = true)
        open("dsh://store/buy/subscriptionid/digital_yearly")

        // The device runs the store's purchase sheet that Play Billing's proxy activity starts, and hands its result back.
        val proxyIntent = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == ProxyBillingActivity::class.java.name }
        // Builds the billing proxy from the intent found in the started-activity queue, so it
        // holds the buy intent the app's billing call passed.
        val proxy = Robolectric.buildActivity(ProxyBillingActivity::class.java, proxyIntent).setup().get()
        // The pending intent stored under BUY_INTENT carries the intent the store prepared, which
        // Robolectric's shadow exposes.
        val sheet = shadowOf(proxyIntent.getParcelableExtra<PendingIntent>("BUY_INTENT")).savedIntent
        // Delivers that intent to the proxy as a successful result, as a completed payment would
        // return.
        shadowOf(proxy).callOnActivityResult(100, Activity.RESULT_OK, sheet)
        settle()

        // After validation the server lists this device's client id under the bought product.
        assertEquals("digital_yearly", server.subscribers[getDroClientId()])
        assertTrue("Your subscription is active." in shownTexts())
        open("dsh://open/tab/name/epaper")
        clickCover(activity)
        settle()
        assertEquals(R.id.reader, destination())
        // Closed here because the reader's host outlives the test's activity.
        closeReader()
    }

    @Test
    fun aSignedInReaderWhoBoughtNothingGetsTheTrialYetMeetsThePaywall() {
        signIn("lucia", "bianchi", "lucia@example.org")

        open("dsh://activation/trial")
        open("dsh://open/tab/name/epaper")
        clickCover(activity)
        settle()

        // A trial alone does not open the reader: the cover leads to the web view with the paywall
        // flag set in its arguments.
        assertEquals(R.id.webView, destination())
        assertTrue(activity.findNavController(R.id.fragment_container).currentBackStackEntry?.arguments!!.getBoolean("isOpenPaywall"))
        // This link, with its empty profile value, opens the profile, whose texts show the trial
        // state and the account.
        open("dsh://edicola.open.profile=")
        assertTrue(shownTexts().containsAll(listOf("Trial active", "Lucia Bianchi", "lucia@example.org")))
    }

    @Test
    fun aGuestsTrialRequestShowsTheErrorAndTheNextStartIsNormal() {
        open("dsh://activation/trial")
        assertTrue("Something went wrong." in shownTexts())
        // The last trial_not_activated event records the reason in its element parameter.
        val logged = com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity).loggedEvents.last { it.first == "trial_not_activated" }
        assertTrue(logged.second.getString("element")!!.contains("a trial needs an account"))

        // Starting again clears the session, and the new start must show no device-linked message
        // left over from the failed trial.
        running.activity = startMain()

        assertFalse("This device is linked to another account. Please sign in again." in shownTexts())
    }
}
