package com.solmevo.repubblica.network.managers

import android.content.Context
import app.consent2.UserPreferences
import app.network.gigya.ExtendedAccount
import app.network.gigya.toErrorModel
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.account.models.Profile as AccountProfile
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.network.GigyaError
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.network.models.GigyaRequest
import com.solmevo.repubblica.network.models.Profile
import core.ServiceLocator
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The app's side of the Gigya sign-in service: e-mail and social login, registration, the
 * account and its consents, logout. Every failure comes back as a GigyaThrowable with the
 * service's error code. A signed-in account is kept as ServiceLocator.account and its UID as
 * the stored Gigya id.
 */
class GigyaManager(context: Context) {

    private val gigya = Gigya.getInstance(context)

    fun sessionToken(): String? = gigya.getSessionToken()

    private suspend fun call(block: (GigyaCallback<GigyaApiResponse>) -> Unit): Result<GigyaApiResponse> =
        suspendCoroutine { continuation ->
            block(object : GigyaCallback<GigyaApiResponse> {
                override fun onSuccess(obj: GigyaApiResponse) = continuation.resume(Result.success(obj))

                override fun onError(error: GigyaError) = continuation.resume(Result.failure(error.toErrorModel()))
            })
        }

    /** Keeps the signed-in account from [response] as the current one. */
    private fun signedIn(response: GigyaApiResponse): ExtendedAccount {
        val account = toAccount(response)
        account.UID?.let { UserPreferences.setGigyaId(it) }
        ServiceLocator.account = account
        return account
    }

    private fun toAccount(response: GigyaApiResponse): ExtendedAccount {
        val preferences = JsonPreferences.decode(response.asJson)
        return ExtendedAccount(preferences).apply {
            UID = response.getField("UID", String::class.java)
            profile = response.getField("profile", AccountProfile::class.java)
        }
    }

    /** Refreshes the signed-in account, if any; a guest stays a guest. */
    suspend fun anonymousLogin(): Result<Unit> =
        if (!gigya.isLoggedIn()) Result.success(Unit)
        else getAccount().map { }

    /** Signs in with e-mail and password; answers the account's UID. */
    suspend fun login3(loginId: String, password: String): Result<String> =
        call { gigya.login(loginId, password, it) }.map { signedIn(it).UID.orEmpty() }

    /** Registers a new account; answers its UID. */
    suspend fun register2(
        loginId: String,
        password: String,
        profile: Profile,
        preferences: GigyaPreferences,
    ): Result<String> = call {
        gigya.register(loginId, password, GigyaRequest(profile = profile, preferences = preferences).toMap(), it)
    }.map { signedIn(it).UID.orEmpty() }

    suspend fun isEmailAvailable(loginId: String): Result<Boolean> =
        call { gigya.send("accounts.isAvailableLoginID", mapOf("loginID" to loginId), it) }
            .map { it.getField("isAvailable", Boolean::class.java) == true }

    /** The signed-in account, or with [regToken] the account whose registration is pending. */
    suspend fun getAccount(regToken: String? = null): Result<ExtendedAccount> =
        call { gigya.send("accounts.getAccountInfo", GigyaRequest(regToken = regToken).toMap(), it) }
            .map { toAccount(it).also { account -> ServiceLocator.account = account } }

    /**
     * Writes profile and consents to the account named by [regToken] (a pending registration or
     * a UID). [isNewAccount] tells whether the account was created by this registration.
     */
    suspend fun setAccount(
        regToken: String,
        profile: Profile,
        preferences: GigyaPreferences,
        isNewAccount: Boolean,
    ): Result<Unit> = call {
        gigya.send(
            "accounts.setAccountInfo",
            GigyaRequest(regToken = regToken, profile = profile, preferences = preferences, publish = isNewAccount).toMap(),
            it
        )
    }.map { }

    /** Completes a pending registration and signs the account in. */
    suspend fun finalizeRegistration(regToken: String): Result<Unit> =
        call { gigya.send("accounts.finalizeRegistration", GigyaRequest(regToken = regToken).toMap(), it) }
            .map { signedIn(it); Unit }

    /** Saves consents on the signed-in account. */
    suspend fun updateGigyaPreferences(preferences: GigyaPreferences): Result<GigyaApiResponse?> =
        call { gigya.send("accounts.setAccountInfo", GigyaRequest(preferences = preferences).toMap(), it) }
            .onSuccess { getAccount() }

    /** Has the service e-mail a password-reset link to [loginId]. */
    suspend fun resetPassword(loginId: String): Result<Unit> =
        call { gigya.send("accounts.resetPassword", mapOf("loginID" to loginId), it) }.map { }

    suspend fun logoutGigya(): Result<Unit> = runCatching {
        gigya.logout()
        ServiceLocator.account = null
    }

    private suspend fun social(provider: String): Result<Unit> =
        call { gigya.login(provider, it) }.map { signedIn(it); Unit }

    suspend fun loginFacebook(): Result<Unit> = social("facebook")

    suspend fun loginGoogle(): Result<Unit> = social("google")

    suspend fun loginApple(): Result<Unit> = social("apple")

    private object JsonPreferences {
        fun decode(json: String): GigyaPreferences? = runCatching {
            val preferences = org.json.JSONObject(json).optJSONObject("preferences") ?: return null
            ServiceLocator.services().jsonCodec()
                .decodeFromString(GigyaPreferences.serializer(), preferences.toString())
        }.getOrNull()
    }
}
