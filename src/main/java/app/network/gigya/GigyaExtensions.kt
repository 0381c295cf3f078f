/*
 * Reads optional fields out of Gigya API responses and errors, and packs an error into a
 * GigyaThrowable. Every reader wraps its lookup in runCatching, so a lookup that throws yields
 * null. toErrorModel fills the token and UID through the two error readers.
 */
package app.network.gigya

import com.solmevo.repubblica.network.models.GigyaThrowable
import com.solmevo.repubblica.network.models.Profile
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.network.GigyaError
import org.json.JSONObject

/**
 * Helper extensions for Gigya SDK types.
 */

fun GigyaApiResponse.isNewUser(): Boolean? {
    // The result is true only for the string "true". A lookup that throws gives null, while a
    // returned null compares as false.
    return runCatching { getField("newUser", String::class.java) == "true" }.getOrNull()
}

fun GigyaApiResponse.getProfile(): Profile? {
    return runCatching { getField("profile", Profile::class.java) }.getOrNull()
}

fun GigyaError.getRegToken(): String? {
    // The error's data is parsed as JSON. getString throws on a missing key or bad JSON, and
    // runCatching maps that to null.
    return runCatching { JSONObject(this.data).getString("regToken") }.getOrNull()
}

fun GigyaError.getUid(): String? {
    return runCatching { JSONObject(this.data).getString("UID") }.getOrNull()
}

/**
 * profile and isNewUser are not read from the error. The caller must supply them, and they default
 * to null.
 */
fun GigyaError.toErrorModel(profile: Profile? = null, isNewUser: Boolean? = null): GigyaThrowable {
    return GigyaThrowable(
        code = this.errorCode,
        message = this.localizedMessage,
        regToken = getRegToken(),
        uid = getUid(),
        profile = profile,
        isNewUser = isNewUser
    )
}
