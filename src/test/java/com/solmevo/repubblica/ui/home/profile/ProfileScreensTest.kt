package com.solmevo.repubblica.ui.home.profile

import androidx.navigation.findNavController
import app.R
import app.consent2.DeepLinkParser
import backend.StandInServer
import com.solmevo.repubblica.ui.MainActivity
import launch.StartApp.Companion.serveApp
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.startMain
import launch.StartApp.Companion.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile screens that the dsh://profile/... deep links open. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    private lateinit var server: StandInServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = serveApp()
        activity = startMain()
    }

    @After
    fun tearDown() = server.shutdown()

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
    fun theConsentPageClosesWhenNoAccountCanBeRead() {
        assertEquals(R.id.bnm_item_news, open("dsh://profile/open.cpPage"))
    }
}
