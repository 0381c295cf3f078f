/*
 * Wraps the app's network calls for login, device binding, bookmarks, followings, suggestions,
 * trials and purchases, each returning a Result instead of throwing. Login, trial activation and
 * updateUserData all end in the same chain: checkUserBind caches the user and writes the webview
 * cookies, and login4backoffice stores the session cookies the server sends back. Those cookies
 * are set on the CookieManager and flushed. Logout reverses this by clearing the stored session,
 * the cached user and account, and the configured cookies.
 */
package app.network

import analytics.AnalyticsTracker
import analytics.AppsFlyerTracker
import android.util.Log
import android.webkit.CookieManager
import app.bind.BindException
import app.consent.ConsentManager
import app.consent2.UserPreferences
import app.consent2.baseUrl
import app.consent2.moveTrailingNumber
import app.consent2.userTier
import core.ServiceLocator
import app.myhome.LoadingFlag
import com.android.billingclient.api.Purchase
import com.solmevo.repubblica.network.models.BindDeviceRequest
import com.solmevo.repubblica.network.models.CheckUserBindResponse
import com.solmevo.repubblica.network.models.CookieAwareResponse
import com.solmevo.repubblica.network.models.EditBookmarkRequest
import com.solmevo.repubblica.network.models.EditFollowingRequest
import com.solmevo.repubblica.network.models.Following
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.network.models.Profile
import com.solmevo.repubblica.network.models.SuggestionFollowingResponse
import com.solmevo.repubblica.network.models.SuggestionResponses
import com.solmevo.repubblica.network.models.TransactionRequest
import com.solmevo.repubblica.network.models.UnbindResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.encodeToString
import retrofit2.HttpException

class RequestsRepository {

    /**
     * Runs three steps in order, and any failure stops the rest: anonymousLogin, then binding the
     * device, then login4Backoffice, whose response becomes the value of the Result.
     */
    private suspend fun internalLogin():Result<CookieAwareResponse>{
        return runCatching {
         ServiceLocator.gigyaManager().anonymousLogin().getOrThrow()

            ServiceLocator.services()
                .profileDeviceApi()
                .bindDeviceToProfile(BindDeviceRequest()).getOrElse { throw (it as? HttpException)?.response()?.let(::BindException) ?: it }

            ServiceLocator.services()
                .profileDeviceApi()
                .login4Backoffice()
                .getOrThrow()

        }

    }

    suspend fun deleteBookmark(cmsId: String) =
        ServiceLocator.services().myHomeApi().editBookmark(
            action = "rm",
            request = EditBookmarkRequest(
                cmsId = cmsId
            )
        )

    suspend fun deleteFollowing(following : Following) =
        ServiceLocator.services().myHomeApi().editFollowing(
            action = "rm",
            request = EditFollowingRequest(
                label = following.label.toString(),
                value = following. value.toString(),
                contentType = following.contentType.toString(),
            )
        )

    /**
     * Each step runs only if the previous one succeeded, and the start-trial event is logged only
     * when all three succeed.
     */
    suspend fun doEnableTrial() = runCatching {

        ServiceLocator.services().profileDeviceApi().googleTransaction(
            TransactionRequest(
                activateTrial = true
            )
        ).getOrElse { throw (it as? HttpException)?.response()?.let(::BindException) ?: it }

        // Re-reads the bind state after the trial transaction, so the cached user and the webview
        // cookies reflect the new trial.
        checkUserBind().getOrThrow()
        login4backoffice().getOrThrow()

    }.onSuccess { AppsFlyerTracker.logStartTrial()}


    suspend fun getNewsletters() =
        ServiceLocator.services().newsletterApi().getNewsLetter()
            .onSuccess { LoadingFlag.enabled = false }

    suspend fun getPaywallSubscriptions(): Result<Map<String, String>> = runCatching {

        // If fetching the subscriptions fails, getOrThrow makes the whole Result fail with no
        // partial map.
        val subs = ServiceLocator.apiErrors().getSubscriptions().getOrThrow()

        buildMap {
            // A null subscription list yields an empty map. Any missing step in the chain stores
            // "" instead of skipping the key, and a repeated product id overwrites the earlier entry.
            subs?.forEach { s ->

                put(
                    s.productId,
                    s.subscriptionOfferDetails?.lastOrNull()
                        ?.pricingPhases
                        ?.pricingPhaseList
                        ?.firstOrNull()
                        ?.formattedPrice
                        ?.moveTrailingNumber()
                        ?: ""
                )

                // The "_PROMO" key is written only when there are at least two offers. It is read
                // from the first offer, while the plain key is read from the last.
                if ((s.subscriptionOfferDetails?.size ?: 0) > 1) {
                    put(
                        s.productId + "_PROMO",

                        s.subscriptionOfferDetails
                            ?.firstOrNull()
                            ?.pricingPhases
                            ?.pricingPhaseList
                            ?.firstOrNull()
                            ?.formattedPrice
                            ?.moveTrailingNumber()
                            ?: ""
                    )
                }

            }
        }
    }


    /**
     * A failed check runs none of the steps below and returns the failure unchanged. A success
     * caches the user, writes the cookies, updates analytics and shows consent.
     */
    suspend fun checkUserBind(): Result<CheckUserBindResponse> {

        val result = ServiceLocator.services().profileDeviceApi().checkUserBind(BindDeviceRequest())

        result.onSuccess { response ->

            response.apply {
                isNoAdv = this.isNoAdv
            }

            ServiceLocator.cacheUser(response)
            setWebviewCookies(response)
            // A null current user counts as not a subscriber.
            UserPreferences.setAnonSubscriber(ServiceLocator.currentUser()?.isSubscriber ?: false)
            AnalyticsTracker.updateUserTags()

            // The consent manager is shown only if one is current, and its done and error
            // callbacks do nothing.
            ConsentManager.current()?.show(
                eventUserArea = userTier(),
                onConsentManagerDone = {},
                onConsentManagerError = {}
            )
        }

        return result

    }

    /**
     * Any error here is logged and swallowed, so checkUserBind still succeeds if cookie writing
     * fails.
     */
    private fun setWebviewCookies(d: CheckUserBindResponse) {
        runCatching {

            val json = ServiceLocator.services().jsonCodec()

            // The whole bind response is JSON-encoded and stored as the value of a single cookie.
            val value = json.encodeToString(d)
            CookieManager.getInstance().setCookie(
                "https://news.example",
                "kw_wt_facet-webview=$value; Domain=.news.example; Path=/"
            )
            // When a trial is active the cookie holds the trial end date; otherwise it holds the
            // literal "false".
            val kw_webview_trial = if (d.isTrialActive) d.trialEndDate else "false"
            CookieManager.getInstance().setCookie(
                "https://news.example",
                "kw_webview_trial=$kw_webview_trial; Domain=.news.example; Path=/"
            )
            // Flushing writes the cookies to storage so they survive the app being closed.
            CookieManager.getInstance().flush()

        }.onFailure {
                Log.e("RequestsRepository", "Error setting kw_wt_facet-webview cookie", it)
        }
    }

    suspend fun getSuggestions(withSuggestions:Boolean): Result<SuggestionResponses> =
        runCatching {

            // All five requests run at the same time inside one coroutineScope, which returns only
            // when every one of them has finished.
            coroutineScope {

                val suggestionFollowing = async {
                    ServiceLocator.services().myHomeApi().getSuggestionsFollowing()
                        .map {
                            // A successful but null following response becomes an empty list,
                            // while a failed request still yields null.
                            it ?: SuggestionFollowingResponse(
                                followedContent = arrayListOf()
                            )
                        }
                        .getOrNull()
                }

                val suggestion = async {

                    val account = ServiceLocator.currentAccount()
                    val hasSuggestions = account?.isOptedIn == true

                    // No request is made unless the account has opted in and the caller asked for
                    // suggestions, so the field stays null. For example, passing true with a null
                    // account still gives null.
                    if (!hasSuggestions || !withSuggestions) null
                    else
                        ServiceLocator.services().myHomeApi().getSuggestions().getOrNull()
                }

                val comment = async {
                    ServiceLocator.services().contentService().getMostCommented().getOrNull()
                }

                val popular = async {
                    ServiceLocator.services().myHomeApi().getSuggestions(
                        action = "popular"
                    ).getOrNull()
                }

                val hourXHour = async {
                    ServiceLocator.services().contentService().getHourXHour().getOrNull()
                }


                // Each request turns its failure into null through getOrNull, so a failed request
                // leaves only its own field null instead of failing the whole Result.
                SuggestionResponses().apply {
                    suggestionFollowingResponse = suggestionFollowing.await()
                    suggestionResponse = suggestion.await()
                    commentResponse = comment.await()
                    popularResponse = popular.await()
                    hourXHourResponse = hourXHour.await()
                }
            }
        }


    /**
     * On success the session cookies are set before the view refresh and the bind check. On
     * failure none of them run.
     */
    suspend fun login(): Result<CookieAwareResponse> {
        val result = internalLogin()
        result
            .onSuccess { response ->
                setSessionCookies(response)
                ServiceLocator.viewRefresher()?.refresh()
            }
            .onSuccess {
                // The bind check's own Result is not used, so login returns the internalLogin
                // result whether or not the check succeeds.
                checkUserBind()
            }
        return result
    }

    /**
     * Cookies are written only when the backoffice login succeeds. A failure is returned with no
     * side effects.
     */
    suspend fun login4backoffice(): Result<CookieAwareResponse> =
        ServiceLocator.services()
            .profileDeviceApi()
            .login4Backoffice()
            .onSuccess {
                setSessionCookies(it)
            }

    suspend fun logout(): Result<UnbindResponse> {
        val result = runCatching {
            // If this logout fails, the device unbind is not attempted, but the local logout below
            // still runs.
            ServiceLocator.gigyaManager().logoutGigya().getOrThrow()

            ServiceLocator.services()
                .profileDeviceApi()
                .unbindDeviceFromProfile(body = BindDeviceRequest())
                .getOrThrow()
        }
        // Local logout runs whether the remote unbind succeeded or failed
        logout(true)
        return result
    }

    /**
     * Ends the session on this device: the stored session values (but the saved login), the
     * cached user and account, and the cookies RemoteConfig.logoutCookies names.
     */
    private fun logout(clearSession: Boolean) {
        if (clearSession) UserPreferences.clearSession()
        ServiceLocator.cacheUser(null)
        ServiceLocator.account = null
        RemoteConfig.logoutCookies.forEach {
            // Each configured cookie name is expired with an empty value and Max-Age=0. It uses
            // the same base URL without the trailing slash that setSessionCookies uses.
            CookieManager.getInstance().setCookie(baseUrl().removeSuffix("/"), "$it=; Max-Age=0; Path=/")
        }
        CookieManager.getInstance().flush()
    }

    /**
     * Segna una bookmark come letta
     * */
    suspend fun readBookmark(cmsId:String) =
        ServiceLocator.services().myHomeApi().editBookmark(
            action = "upd",
            request = EditBookmarkRequest(
                cmsId = cmsId,
                read = true
                )
        )


    /**
     * Salva una bookmark
     * */
    suspend fun saveBookmark(cmsId:String) =
        ServiceLocator.services().myHomeApi().editBookmark(
            action = "set",
            request = EditBookmarkRequest(
                cmsId = cmsId,
            )
        )

    suspend fun setAccount(
        gigyaUid: String,
        profile: Profile,
        preferences: GigyaPreferences,
        subscribe: Boolean
    ): Result<Unit> = runCatching {
        // Registration is finalized only after the account data is saved. If saving fails,
        // finalizeRegistration is skipped.
        ServiceLocator.gigyaManager().setAccount(gigyaUid, profile, preferences, subscribe).getOrThrow()
        ServiceLocator.gigyaManager().finalizeRegistration(gigyaUid).getOrThrow()
    }


    suspend fun transactions(purchases:List<Purchase>): Result<Unit> = runCatching {
        // An empty purchase list succeeds without making any call; the first failed transaction
        // fails the whole result.
        purchases.forEach { purchase ->
            ServiceLocator.services().profileDeviceApi()
                .googleTransaction(
                    transactionRequest = TransactionRequest(
                        subscriptionToken = purchase.purchaseToken
                    )
                ).getOrThrow()
        }
    }


    suspend fun updateAccountPreferences(preferences:GigyaPreferences): Result<Unit> = runCatching {
        ServiceLocator.gigyaManager().updateGigyaPreferences(preferences = preferences).getOrThrow()
        // A new anonymous login follows the update, and if that login fails the Result fails even
        // though the preferences were already saved.
        ServiceLocator.gigyaManager().anonymousLogin().getOrThrow()
    }

    private fun setSessionCookies(response: CookieAwareResponse) {

        // A null cookie list sets nothing but still flushes. Each cookie string is passed to the
        // CookieManager exactly as the server sent it.
        response.cookies?.forEach {
            CookieManager.getInstance()
                .setCookie(baseUrl().removeSuffix("/"), it)
        }
        CookieManager.getInstance().flush()


        Log.e("FRV", "CurrentCookies updated")

    }

    suspend fun updateUserData(): Result<Unit> = runCatching {

        // Same chain as the end of doEnableTrial: if the bind check fails, the backoffice login is
        // skipped.
        checkUserBind().getOrThrow()
        login4backoffice().getOrThrow()

    }
}
