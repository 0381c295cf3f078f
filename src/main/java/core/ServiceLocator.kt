package core

import android.app.Application
import android.content.Context
import coil.ImageLoader
import com.nielsen.app.sdk.AppSdk
import app.consent2.hasGigyaId
import app.consent2.isAnonymousSubscriber
import app.network.RequestsRepository
import app.network.gigya.ApiErrors
import app.network.gigya.ExtendedAccount
import app.network.gigya.TwipeManager
import app.player.AdListener
import app.player.AudioPlayerManager
import com.solmevo.repubblica.network.managers.GigyaManager
import com.solmevo.repubblica.network.models.AccessLevel
import com.solmevo.repubblica.network.models.CheckUserBindResponse
import com.solmevo.repubblica.network.models.TrialState

/**
 * The app-wide service locator: the application context, the API provider with its JSON codec,
 * the repository, the sign-in and billing managers, and the user state of this session.
 * [init] runs first, from the Application.
 */
object ServiceLocator {

    private lateinit var application: Application
    private lateinit var services: Services

    private val requestsRepository by lazy { RequestsRepository() }
    private lateinit var gigyaManager: GigyaManager
    private val apiErrors by lazy { ApiErrors(application) }

    /** Loads the images of the lists and cards. */
    val imageLoader: ImageLoader by lazy { ImageLoader(application) }

    private val nielsenSdk by lazy { AppSdk(application) }

    private val twipeManager by lazy { TwipeManager() }

    /** The player that the media session service tells of its ads. */
    var adListener: AdListener? = null

    private var user: CheckUserBindResponse? = null

    /** The Gigya account loaded by the last successful login or account read. */
    var account: ExtendedAccount? = null

    /** Set by the main screen, which reloads its pages when called. */
    var viewRefresher: ViewRefresher? = null

    fun viewRefresher(): ViewRefresher? = viewRefresher

    private var installationId: String? = null

    /** Keeps the Firebase installation id of this app install. */
    fun setInstallationId(id: String) {
        installationId = id
    }

    /** The analytics instance id of this app install, once known. */
    fun gaInstanceId(): String? = installationId

    /** True while the onboarding popup is on screen. */
    var isOnboardingShown = false

    /** True while a signed-in account still has to complete its profile. */
    private var profileCompletionPending = false

    fun setProfileCompletionPending(pending: Boolean) {
        profileCompletionPending = pending
    }

    fun init(application: Application, apiBaseUrl: String) {
        this.application = application
        services = Services(apiBaseUrl)
        gigyaManager = GigyaManager(application)
        user = null
        account = null
    }

    fun appContext(): Context = application

    fun getApplication(): Application = application

    fun services(): Services = services

    fun requestsRepository(): RequestsRepository = requestsRepository

    fun twipeManager(): TwipeManager = twipeManager

    fun registerAudioPlayer(player: AudioPlayerManager) {
        adListener = player
    }

    fun gigyaManager(): GigyaManager = gigyaManager

    fun apiErrors(): ApiErrors = apiErrors

    /** The audience-measurement SDK. */
    fun getNielsen(): AppSdk = nielsenSdk

    fun isTablet(): Boolean = application.resources.configuration.smallestScreenWidthDp >= 600

    fun isLargeScreen(): Boolean = application.resources.configuration.smallestScreenWidthDp >= 840

    fun cacheUser(response: CheckUserBindResponse?) {
        user = response
    }

    /** The user state from the last bind check, or null before one succeeded. */
    fun currentUser(): CheckUserBindResponse? = user

    fun currentAccount(): ExtendedAccount? = account

    /** The session token of the signed-in Gigya account, or null for a guest. */
    fun getJwt(): String? = gigyaManager.sessionToken()

    fun accessLevel(): AccessLevel {
        val subscriber = user?.isSubscriber == true || isAnonymousSubscriber()
        return when {
            hasGigyaId() && subscriber -> AccessLevel.LOGGED_SUBSCRIBER
            hasGigyaId() -> AccessLevel.LOGGED
            subscriber -> AccessLevel.ANON_SUBSCRIBER
            else -> AccessLevel.GUEST
        }
    }

    /** A trial can be started for this user. */
    fun isTrialEnabled(): Boolean = user?.trialState == TrialState.ACTIVABLE
}

/** Reloads what the screens show, after the user or the session changed. */
fun interface ViewRefresher {
    fun refresh()
}
