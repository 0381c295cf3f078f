/*
 * Feeds Firebase messages and tokens into RepFirebaseMessagingService, built by Robolectric, with
 * a server started before each test and shut down after it. One test posts a message that carries
 * a url, then delivers the notification's content intent to MainActivity and checks the
 * destination it navigates to. The other test checks that a new token is written to the
 * "marketing_cloud" preferences only once consent has been given and an account is signed in.
 * storedToken reads those preferences directly, so it stays null until the service stores a token.
 */
package com.solmevo.repubblica.notification

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.app.AlertDialog
import androidx.navigation.findNavController
import app.R
import backend.StandInServer
import com.google.firebase.messaging.RemoteMessage
import com.solmevo.repubblica.network.models.Profile
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.ui.MainActivity
import core.ServiceLocator
import kotlinx.coroutines.runBlocking
import launch.StartApp.Companion.serveApp
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.startMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Pushes through RepFirebaseMessagingService, as the manifest registers it, to the Marketing Cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = serveApp()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each call creates a new service instance and runs its onCreate.
     */
    private fun service() = Robolectric.setupService(RepFirebaseMessagingService::class.java)

    private fun storedToken() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("marketing_cloud", Context.MODE_PRIVATE).getString("pushToken", null)

    @Test
    fun aPushWithAUrlOpensThatScreen() {
        // The controller is built before the push but set up only after the notification has been
        // checked, and the notification's intent then reaches it through newIntent.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        startMain()
        service().onMessageReceived(
            RemoteMessage.Builder("app@fcm").setData(
                mapOf("_m" to "m-1", "title" to "Your device", "alert" to "See its details", "url" to "dsh://profile/open.deviceInfo")
            ).build()
        )

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Your device", shadowOf(notification).contentTitle)
        val activity = controller.setup().get()
        settle()
        // savedIntent is the Intent wrapped in the notification's PendingIntent, and newIntent
        // delivers it to the running activity as a new intent.
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        settle(1000)

        // The message's url points at device info, so the nav graph must end at the deviceInfo
        // destination.
        assertEquals(R.id.deviceInfo, activity.findNavController(R.id.fragment_container).currentDestination?.id)
    }

    @Test
    fun aNewTokenReachesMarketingCloudOnlyWithConsentAndAnAccount() {
        // With neither consent nor an account, the token is not stored.
        service().onNewToken("token-1")
        assertNull(storedToken())

        // Consent given at a fresh install's start, then an account signed in.
        app.consent2.UserPreferences.clearSession()
        // Clearing the session and asking for onboarding makes the new activity show its popup,
        // and the one AlertDialog still showing gets its positive button pressed.
        app.consent2.UserPreferences.setHasToSeeOnboarding(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(500)
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.isShowing }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(500)
        service().onNewToken("token-2")
        // Consent alone is not enough: without an account the token is still not stored.
        assertNull(storedToken())
        runBlocking {
            // The Result of register2 is not checked here; the assertion below depends on it
            // having signed an account in.
            ServiceLocator.gigyaManager().register2("push@example.org", "secret123", Profile("Ann", "Push"), GigyaPreferences())
        }
        service().onNewToken("token-3")

        // Only token-3, sent after both consent and sign-in, is stored.
        assertEquals("token-3", storedToken())
    }
}
