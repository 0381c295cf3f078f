/*
 * Checks the reader's on-device content through the service locator's twipe manager and the React
 * Native host. A publication downloads, is listed and is deleted. A failing server leaves nothing
 * stored, and an unknown publication does not open. The config bridge reads back what it wrote,
 * and the engagement SDK downloads once, with later checks downloading nothing. With no RunningApp
 * rule, setUp starts the server itself and clears downloads that earlier tests left. Manager calls
 * run through onMain, which turns the main looper until the suspend call finishes.
 */
package download

import analytics.DownloadAnalytics
import app.config.Config
import app.config.Language
import app.config.defaultConfig
import backend.StandInServer
import com.ixtazo.android_sdk_v2.ReaderManager
import com.ixtazo.lib.ersdk.download.SdkDownloader
import com.solmevo.repubblica.network.models.Edition
import config.bridge.ConfigBridge
import config.bridge.ConfigListener
import core.ServiceLocator
import download.model.PublicationIdentifier
import launch.StartApp.Companion.clearDownloads
import launch.StartApp.Companion.onMain
import launch.StartApp.Companion.serveApp
import launch.StartApp.Companion.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async

/** The reader's content on the device, through TwipeManager and the React Native host's JS side. */
@RunWith(RobolectricTestRunner::class)
class ReaderHostTest {
    /**
     * Set in setUp and shut down in tearDown.
     */
    private lateinit var server: StandInServer
    /**
     * Read from the service locator each time, after serveApp has pointed it at this test's
     * server.
     */
    private val twipe get() = ServiceLocator.twipeManager()
    /**
     * The identifier the download analytics maps are keyed by for package 101, publication 101.
     */
    private val national = PublicationIdentifier(101, 101)

    @Before
    fun setUp() {
        server = serveApp()
        clearDownloads()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun open(contentPackageId: Int, publicationId: Int): Result<Pair<Int, Int>> {
        // onMain returns once the call ends, and the extra settle lets the download's follow-up
        // work finish before callers read analytics or files.
        val result = onMain { twipe.preconditionToOpenPub(contentPackageId, publicationId) }
        settle(1500)
        return result
    }

    /** The result of deleting [publications]; fails when it has not come after a second. */
    private fun deleted(publications: List<Pair<Int?, Int?>>): Result<Unit> {
        // Started with async rather than onMain, so a delete that never ends fails the assertion
        // after a second instead of looping forever.
        val deleting = MainScope().async { twipe.deleteStoredPublication(publications) }
        settle(1000)
        assertTrue("the delete never ended", deleting.isCompleted)
        // The deferred holds the Result the delete returned, so a failed delete comes back as a
        // failure value.
        return deleting.getCompleted()
    }

    @Test
    fun aPublicationDownloadsListsAndDeletes() {
        // The manager's current edition is set before opening, with a content package id matching
        // the publication opened.
        twipe.edition = Edition(token = "national", contentPackageId = 101)
        // Opening succeeds with the package and publication pair, here 101 to 101.
        assertEquals(101 to 101, open(101, 101).getOrThrow())
        // Analytics mark the publication finished with progress 1.
        assertEquals(true, DownloadAnalytics.getInstance().finished[national])
        assertEquals(1f, DownloadAnalytics.getInstance().progress[national])

        val downloaded = onMain { twipe.getDownloadedPublications() }.getOrThrow().single()
        assertEquals(101 to 101, downloaded.contentPackageId to downloaded.publicationId)
        // The thumbnail's folder holds the pages, one PDF per page, StandInServer.PAGES in all.
        val folder = File(downloaded.thumbnailPath).parentFile!!
        assertEquals(StandInServer.PAGES, folder.listFiles()!!.count { it.name.endsWith(".pdf") })

        onMain { twipe.deleteStoredPublication(listOf(101 to 101)) }.getOrThrow()
        // Deleting removes the whole folder, and the count drops to 0.
        assertFalse(folder.exists())
        assertEquals(0, onMain { twipe.getDownloadedPublicationsCount() }.getOrThrow())
        // Deleting it again fails, and an empty selection has nothing to delete: both end.
        assertEquals("INVALID_PUBLICATION", deleted(listOf(101 to 101)).exceptionOrNull()?.message)
        assertTrue(deleted(emptyList()).isSuccess)
    }

    @Test
    fun aFailedDownloadReportsItsError() {
        twipe.edition = Edition(token = "milan", contentPackageId = 102)
        server.failing = true
        open(102, 102)
        // A failed download is recorded as not finished under its own identifier, and nothing
        // counts as downloaded.
        assertEquals(false, DownloadAnalytics.getInstance().finished[PublicationIdentifier(102, 102)])
        assertEquals(0, onMain { twipe.getDownloadedPublicationsCount() }.getOrThrow())
    }

    @Test
    fun aMissingPublicationDoesNotOpen() {
        // An id pair the server does not know fails with INVALID_PUBLICATION.
        assertEquals("INVALID_PUBLICATION", open(999, 999).exceptionOrNull()?.message)
    }

    @Test
    fun theConfigRoundTrips() {
        // Only the language is changed, so the read-back can be told apart from the default.
        val config = defaultConfig.copy(localization = defaultConfig.localization.copy(language = Language.FR))
        val app = RuntimeEnvironment.getApplication()
        var read: Config? = null
        ConfigBridge().pushConfig(config, app)
        settle(500)
        // A new bridge instance does the read, and its listener's value is checked only after
        // settling.
        ConfigBridge().fetchConfig(object : ConfigListener {
            override fun onConfig(config: Config) {
                read = config
            }
        }, app)
        settle(500)
        assertTrue(read != null)
        assertEquals(Language.FR, read!!.localization.language)
    }

    @Test
    fun theEngagementSdkDownloadsOnceAndSkipsAnUnchangedOne() {
        val app = RuntimeEnvironment.getApplication()
        // Removes the SDK files and clears the DRE_SDK preferences, so the first init has to
        // download.
        val sdk = File(app.filesDir, "sdk").apply { deleteRecursively() }
        app.getSharedPreferences("DRE_SDK", 0).edit().clear().commit()
        val host = ReaderManager.getInstance()!!.getReactHost(app).reactInstanceManager
        // Creates the React context and lets it start before native modules are called.
        host.createReactContextInBackground()
        settle(500)
        val script = File(sdk, "twipe-er-sdk.min.js")

        // As the reader's JS starts the engagement SDK.
        host.callNative("ErSdk", "init", "news-app")
        // Checks up to 40 times, 250 ms apart, until the downloader reports the script's local
        // path.
        repeat(40) { if (SdkDownloader.getInstance(app).sdkUrl != script.path) settle(250) }
        assertEquals(script.path, SdkDownloader.getInstance(app).sdkUrl)
        // The download also unpacks a survey page next to the script.
        assertTrue(File(sdk, "survey/index.html").exists())

        host.callNative("ErSdk", "init", "news-app")
        // Each init checks the server, and the second finds the SDK unchanged, so the checks reach
        // two while the downloads stay at one.
        repeat(40) { if (server.sdkChecks < 2) settle(250) }
        settle(500)
        assertEquals(2, server.sdkChecks)
        assertEquals(1, server.sdkDownloads)
    }
}
