/*
 * Exercises the network layer through ServiceLocator against a back-end that serveApp starts from
 * a data directory. A fresh server is started before each test and shut down after it. Tests call
 * repository and API methods under runBlocking, then check both the Result each call returns and
 * the state the server records, such as device bindings, subscribers and its failing switch. The
 * register helper creates an account through the Gigya manager and returns its id, which tests use
 * to bind the device or to own bookmarks.
 */
package app.network

import android.webkit.CookieManager
import app.consent2.UserPreferences
import app.consent2.baseUrl
import app.consent2.getDroClientId
import backend.StandInServer
import com.android.billingclient.api.Purchase
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.network.models.Profile
import core.ServiceLocator
import kotlinx.coroutines.runBlocking
import launch.StartApp.Companion.serveApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** The network layer through the service locator, against the stand-in back-end. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {
    /**
     * Set by serve, which runs in setUp, so tearDown can always shut it down.
     */
    private lateinit var server: StandInServer
    /**
     * These getters ask ServiceLocator on every access, so they return whatever services are wired
     * when the call is made, including after a test restarts the server.
     */
    private val repository get() = ServiceLocator.requestsRepository()
    private val myHome get() = ServiceLocator.services().myHomeApi()

    /**
     * Defaults to the shipped data directory; badJsonFailsTheCall passes an edited copy instead.
     */
    private fun serve(dataDir: File = File("stubs/backend/data")) {
        server = serveApp(dataDir)
    }

    @Before
    fun setUp() = serve()

    @After
    fun tearDown() = server.shutdown()

    /**
     * register2 returns a Result, and getOrThrow either yields the new account's uid or fails the
     * test with the registration error.
     */
    private fun register(email: String): String = runBlocking {
        ServiceLocator.gigyaManager().register2(
            email, "secret1", Profile(firstName = "Anna", lastName = "Rossi", email = email), GigyaPreferences()
        ).getOrThrow()
    }

    @Test
    fun loginBindsTheDeviceThenSetsTheBackOfficeCookies() = runBlocking {
        val uid = register("anna@example.com")

        // Login must bind the device to the account on the server and then set the back-office
        // session cookie; both effects are checked below.
        assertTrue(repository.login().isSuccess)

        // The server's bindings map goes from device client id to account uid, so this device must
        // now map to the registered account.
        assertEquals(uid, server.bindings[getDroClientId()])
        // The cookie is looked up for the base url with its trailing slash removed.
        assertTrue(CookieManager.getInstance().getCookie(baseUrl().removeSuffix("/")).contains("rep_session="))
        assertEquals(uid, ServiceLocator.currentUser()?.profile?.gigyaId)
    }

    @Test
    fun aPurchaseTheStoreDidNotSellIsRefusedAndMakesNoSubscriber() = runBlocking {
        // The purchase JSON names a product and token the server never sold, and the signature is
        // arbitrary text.
        val purchase = Purchase("""{"productId":"digital_monthly","purchaseToken":"token-1"}""", "signature")

        assertTrue(repository.transactions(listOf(purchase)).isFailure)

        // A refused purchase must leave no trace: the user is not a subscriber and the server
        // records no subscribers.
        assertEquals(false, repository.checkUserBind().getOrThrow().isSubscriber)
        assertTrue(server.subscribers.isEmpty())
    }

    @Test
    fun bookmarksAreSavedMarkedReadAndDeleted() = runBlocking {
        // Setting the Gigya id makes the bookmarks below belong to this newly registered account.
        UserPreferences.setGigyaId(register("saver@example.com"))
        repository.saveBookmark("art-1001").getOrThrow()
        repository.saveBookmark("art-1002").getOrThrow()
        repository.readBookmark("art-1001").getOrThrow()

        val saved = myHome.getBookmark().getOrThrow().savedInfo!!
        // The list keeps save order, and only art-1001 is read, so the pairs are (art-1001, true)
        // and (art-1002, false).
        assertEquals(listOf("art-1001" to true, "art-1002" to false), saved.map { it.id to it.isRead })

        repository.deleteBookmark("art-1001").getOrThrow()
        // getIdBookmarkedList returns only ids, so after the delete it holds just "art-1002".
        assertEquals(listOf("art-1002"), myHome.getIdBookmarkedList().getOrThrow().savedInfo)
    }

    @Test
    fun followingListsAndDeletes() = runBlocking {
        val following = myHome.getFollowing().getOrThrow().followedInfo!!
        // The two entries come seeded from the data directory, in this order.
        assertEquals(listOf("politics", "giulia-neri"), following.map { it.value })

        // deleteFollowing takes the whole entry rather than its value string.
        repository.deleteFollowing(following.first()).getOrThrow()

        assertEquals(listOf("giulia-neri"), myHome.getFollowing().getOrThrow().followedInfo!!.map { it.value })
    }

    @Test
    fun newslettersListAndUnsubscribe() = runBlocking {
        val letters = repository.getNewsletters().getOrThrow().data!!.newsletter!!
        assertEquals(listOf("nl-1", "nl-2"), letters.map { it.id })

        // Unsubscribing goes through the unsubscribe field of the first letter, not through its
        // id.
        ServiceLocator.services().newsletterApi().deleteNewsLetter(letters.first().unsubscribe!!).getOrThrow()

        assertEquals(listOf("nl-2"), repository.getNewsletters().getOrThrow().data!!.newsletter!!.map { it.id })
    }

    @Test
    fun suggestionsGatherEverySourceAndAskPersonalOnesOnlyWhenOptedIn() = runBlocking {
        // withSuggestions = true requests every suggestion source at once; the four responses
        // checked below must each be present and non-empty.
        val all = repository.getSuggestions(withSuggestions = true).getOrThrow()

        assertTrue(all.commentResponse!!.result!!.isNotEmpty())
        // The data set holds exactly three hour-by-hour results.
        assertEquals(3, all.hourXHourResponse!!.results!!.size)
        assertTrue(all.popularResponse!!.articles!!.isNotEmpty())
        assertTrue(all.suggestionFollowingResponse!!.followedContent!!.isNotEmpty())
        // No account has opted in, so no personal suggestions are asked for.
        assertNull(all.suggestionResponse)
    }

    @Test
    fun remoteConfigReadsTheShippedSettingsAndFallsBackWithout() {
        // The tab ids and their order come from the shipped settings file.
        assertEquals(listOf("news", "edicola", "myhome", "podcast", "giochi"), RemoteConfig.tabBar.map { it.id })
        // Not in the settings file: the code's own defaults.
        assertEquals("YOUR_SITE_ID", RemoteConfig.siteId)
        assertEquals("https://ws.login.mediagroup.example/apn/wi/dev.assistenza", RemoteConfig.assistanceUrl)
    }

    @Test
    fun aServerErrorFailsTheCallAndKeepsTheCachedUser() = runBlocking {
        // This first call succeeds and caches the user; from the next call on, the server fails
        // every request.
        val user = repository.checkUserBind().getOrThrow()
        server.failing = true

        assertTrue(repository.checkUserBind().isFailure)
        assertTrue(repository.updateUserData().isFailure)
        // Failed calls must leave the cached user unchanged, which is checked by equality with the
        // earlier result.
        assertEquals(user, ServiceLocator.currentUser())
    }

    @Test
    fun badJsonFailsTheCall() = runBlocking {
        // The running server is shut down first so that serve can start a new one on the edited
        // copy.
        server.shutdown()
        val dir = Files.createTempDirectory("data").toFile()
        File("stubs/backend/data").copyRecursively(dir)
        // Only the carousel file gets truncated JSON. getEditions must still succeed, which shows
        // that a parse error fails only the call that reads the broken file.
        File(dir, "cover-carousel.json").writeText("{\"entries\": [")
        serve(dir)

        assertTrue(ServiceLocator.services().contentService().getCoverCarousel().isFailure)
        assertFalse(ServiceLocator.services().contentService().getEditions().isFailure)
    }
}
