// Stand-in for the Gigya (SAP Customer Data Cloud) sign-in SDK, which no registry serves. It keeps
// the accounts of this device in its own preferences file, checks passwords, keeps one session and
// answers with the service's error codes, so the app's sign-in code runs for real. The stand-in
// back-end reads the same accounts for the profiles it answers.
package com.gigya.android.sdk

import android.content.Context
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.network.GigyaError
import org.json.JSONObject
import java.util.UUID

/** The answer of an asynchronous call. */
interface GigyaCallback<T> {
    fun onSuccess(obj: T)

    fun onError(error: GigyaError)
}

class Gigya private constructor(private val context: Context) {

    companion object {
        const val INVALID_LOGIN = 403042
        const val PENDING_REGISTRATION = 206001
        const val LOGIN_ID_EXISTS = 400003
        const val OPERATION_CANCELED = 200001
        const val INVALID_PARAMETER = 400006
        const val UNKNOWN_LOGIN_ID = 403047

        private const val REG_TOKEN_PREFIX = "reg-"

        private var instance: Gigya? = null

        @Synchronized
        fun getInstance(context: Context): Gigya =
            instance?.takeIf { it.context === context.applicationContext }
                ?: Gigya(context.applicationContext).also { instance = it }

        /** The account [uid] as the sign-in service holds it, or null: the stand-in back-end reads its profiles here. */
        fun account(uid: String): JSONObject? = instance?.accounts()?.optJSONObject(uid)
    }

    private val store = context.getSharedPreferences("gigya_standin", Context.MODE_PRIVATE)

    private fun accounts(): JSONObject = JSONObject(store.getString("accounts", "{}")!!)

    private fun save(account: JSONObject) {
        val all = accounts().put(account.getString("UID"), account)
        store.edit().putString("accounts", all.toString()).apply()
    }

    private fun byLoginId(loginId: String): JSONObject? {
        val all = accounts()
        return all.keys().asSequence().map { all.getJSONObject(it) }
            .firstOrNull { it.optString("loginID").equals(loginId, ignoreCase = true) }
    }

    private fun byUidOrRegToken(params: Map<String, Any>): JSONObject? {
        val uid = (params["UID"] ?: params["regToken"])?.toString()?.removePrefix(REG_TOKEN_PREFIX)
        return uid?.let { accounts().optJSONObject(it) }
    }

    /** Whether an account is signed in. */
    fun isLoggedIn(): Boolean = store.getString("session", null) != null

    /** The session token of the signed-in account, or null. */
    fun getSessionToken(): String? = store.getString("sessionToken", null)

    fun logout() {
        store.edit().remove("session").remove("sessionToken").apply()
    }

    private fun startSession(account: JSONObject) {
        store.edit().putString("session", account.getString("UID"))
            .putString("sessionToken", UUID.randomUUID().toString()).apply()
    }

    /** A registration is complete once the profile holds an e-mail, a first and a last name. */
    private fun isComplete(account: JSONObject): Boolean {
        val profile = account.optJSONObject("profile") ?: return false
        return listOf("email", "firstName", "lastName").all { profile.optString(it).isNotEmpty() }
    }

    private fun answer(account: JSONObject, newUser: Boolean) = GigyaApiResponse(
        JSONObject()
            .put("UID", account.getString("UID"))
            .put("profile", account.optJSONObject("profile") ?: JSONObject())
            .put("preferences", account.optJSONObject("preferences") ?: JSONObject())
            .put("newUser", newUser.toString())
            .toString()
    )

    private fun error(code: Int, message: String, account: JSONObject? = null): GigyaError {
        val data = JSONObject().put("errorCode", code).put("errorMessage", message)
        account?.let {
            data.put("UID", it.getString("UID")).put("regToken", REG_TOKEN_PREFIX + it.getString("UID"))
        }
        return GigyaError(code, message, data.toString())
    }

    /** Signs in with e-mail and password. An incomplete registration answers PENDING_REGISTRATION. */
    fun login(loginId: String, password: String, callback: GigyaCallback<GigyaApiResponse>) {
        val account = byLoginId(loginId)
        when {
            account == null || account.optString("password") != password ->
                callback.onError(error(INVALID_LOGIN, "Invalid LoginID"))
            !account.optBoolean("isRegistered") ->
                callback.onError(error(PENDING_REGISTRATION, "Account Pending Registration", account))
            else -> {
                startSession(account)
                callback.onSuccess(answer(account, newUser = false))
            }
        }
    }

    /**
     * Creates an account. [params] may hold "profile" and "preferences" as JSON. Without the
     * required profile fields the account stays pending and PENDING_REGISTRATION is answered.
     */
    fun register(email: String, password: String, params: Map<String, Any>, callback: GigyaCallback<GigyaApiResponse>) {
        if (byLoginId(email) != null) {
            callback.onError(error(LOGIN_ID_EXISTS, "Login identifier exists"))
            return
        }
        val account = JSONObject()
            .put("UID", UUID.randomUUID().toString().replace("-", ""))
            .put("loginID", email)
            .put("password", password)
            .put("profile", params["profile"]?.let { JSONObject(it.toString()) } ?: JSONObject())
            .put("preferences", params["preferences"]?.let { JSONObject(it.toString()) } ?: JSONObject())
        account.getJSONObject("profile").let { if (!it.has("email")) it.put("email", email) }
        account.put("isRegistered", isComplete(account))
        save(account)
        if (account.getBoolean("isRegistered")) {
            startSession(account)
            callback.onSuccess(answer(account, newUser = true))
        } else {
            callback.onError(error(PENDING_REGISTRATION, "Account Pending Registration", account))
        }
    }

    /** Sign-in through a social network: no provider can be reached here, so it is cancelled. */
    fun login(provider: String, callback: GigyaCallback<GigyaApiResponse>) {
        callback.onError(error(OPERATION_CANCELED, "Operation canceled: $provider is not available"))
    }

    /**
     * Calls an accounts API: "accounts.getAccountInfo", "accounts.setAccountInfo" (by "UID" or
     * "regToken", with "profile" and "preferences" as JSON), "accounts.finalizeRegistration"
     * ("regToken"), "accounts.resetPassword" ("loginID") and "accounts.isAvailableLoginID" ("loginID").
     */
    fun send(api: String, params: Map<String, Any>, callback: GigyaCallback<GigyaApiResponse>) {
        val session = store.getString("session", null)
        val account = byUidOrRegToken(params) ?: session?.let { accounts().optJSONObject(it) }
        when (api) {
            "accounts.isAvailableLoginID" -> callback.onSuccess(
                GigyaApiResponse(JSONObject().put("isAvailable", byLoginId(params["loginID"].toString()) == null).toString())
            )
            "accounts.resetPassword" ->
                if (byLoginId(params["loginID"].toString()) == null) callback.onError(error(UNKNOWN_LOGIN_ID, "Login identifier does not exist"))
                else callback.onSuccess(GigyaApiResponse(JSONObject().put("loginID", params["loginID"]).toString()))
            "accounts.getAccountInfo" ->
                if (account == null) callback.onError(error(INVALID_PARAMETER, "No account"))
                else callback.onSuccess(answer(account, newUser = false))
            "accounts.setAccountInfo" -> {
                if (account == null) return callback.onError(error(INVALID_PARAMETER, "No account"))
                params["profile"]?.let { merge(account, "profile", JSONObject(it.toString())) }
                params["preferences"]?.let { merge(account, "preferences", JSONObject(it.toString())) }
                save(account)
                callback.onSuccess(answer(account, newUser = false))
            }
            "accounts.finalizeRegistration" -> {
                if (account == null) return callback.onError(error(INVALID_PARAMETER, "No account"))
                if (!isComplete(account)) return callback.onError(error(PENDING_REGISTRATION, "Account Pending Registration", account))
                account.put("isRegistered", true)
                save(account)
                startSession(account)
                callback.onSuccess(answer(account, newUser = true))
            }
            else -> callback.onError(error(INVALID_PARAMETER, "Unknown API $api"))
        }
    }

    /** Writes the non-null values of [values] over the object [key] of [account]. */
    private fun merge(account: JSONObject, key: String, values: JSONObject) {
        val target = account.optJSONObject(key) ?: JSONObject().also { account.put(key, it) }
        values.keys().forEach { if (!values.isNull(it)) target.put(it, values.get(it)) }
    }
}
