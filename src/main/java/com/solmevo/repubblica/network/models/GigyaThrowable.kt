/*
 * An exception holding an error's numeric code, message, token, uid and profile.
 */
package com.solmevo.repubblica.network.models

data class GigyaThrowable(
    var code: Int? = null,
    override var message: String? = null,
    var regToken: String? = null,
    var uid: String? = null,
    val profile: Profile? = null,
    val isNewUser: Boolean? = null
) : Throwable() {
    /**
     * Returns the first ErrorCode entry whose code equals this one, or null if none does.
     */
    fun findByCode(): ErrorCode? = ErrorCode.entries.find { it.code == code }
}
