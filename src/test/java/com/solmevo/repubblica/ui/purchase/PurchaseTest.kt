package com.solmevo.repubblica.ui.purchase

import app.consent2.DeepLinkParser
import launch.StartApp.Companion.serveApp
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.startMain
import launch.StartApp.Companion.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Purchases through Play Billing, whose store here has nothing bought. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    @Test
    fun restoreWithNoPurchasesShowsItsMessage() {
        val server = serveApp()
        val activity = startMain()
        activity.onDeepLinkReceived("dsh://store/restore", DeepLinkParser.NavigationMode.DEFAULT)
        settle(1000)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("No purchases found on this account."))
        server.shutdown()
    }
}
