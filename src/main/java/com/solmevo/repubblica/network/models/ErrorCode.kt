package com.solmevo.repubblica.network.models

import androidx.annotation.StringRes
import app.R
import core.ServiceLocator

/**
 * The sign-in error codes the app reacts to, with the dialog each one shows. NOT_VERIFIED is an
 * account whose registration misses required profile fields: it leads to complete profile.
 */
enum class ErrorCode(
    val code: Int,
    @StringRes private val titleId: Int?,
    @StringRes private val messageId: Int?,
) {
    NOT_VERIFIED(206001, null, null),
    OPERATION_CANCELED(200001, null, null),
    INVALID_LOGIN(403042, R.string.login_error_title, R.string.login_error_invalid),
    LOGIN_ID_EXISTS(400003, R.string.signup_error_title, R.string.signup_error_exists);

    val title: String? get() = titleId?.let { ServiceLocator.appContext().getString(it) }

    val message: String? get() = messageId?.let { ServiceLocator.appContext().getString(it) }

    val buttonText: String get() = ServiceLocator.appContext().getString(R.string.ok)

    companion object {
        /** The codes answered with their own dialog. */
        fun dialogCodes(): List<ErrorCode> = listOf(INVALID_LOGIN, LOGIN_ID_EXISTS)
    }
}
