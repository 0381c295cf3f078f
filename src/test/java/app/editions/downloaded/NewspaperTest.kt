package app.editions.downloaded

import androidx.navigation.findNavController
import app.R
import app.consent2.DeepLinkParser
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
}
