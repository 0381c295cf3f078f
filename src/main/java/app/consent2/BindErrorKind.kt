package app.consent2

import androidx.annotation.StringRes
import app.R
import core.ServiceLocator

/**
 * The device-bind refusals the app explains, by the bind service's HTTP status: too many devices
 * on the account, or the device bound to another account.
 */
enum class BindErrorKind(
    val code: Int,
    @StringRes private val titleId: Int,
    @StringRes private val messageId: Int,
) {
    TOO_MANY_BINDS(429, R.string.bind_too_many_title, R.string.bind_too_many_message),
    ACCOUNT_MISMATCH(409, R.string.bind_mismatch_title, R.string.bind_mismatch_message);

    val title: String get() = ServiceLocator.appContext().getString(titleId)

    val message: String get() = ServiceLocator.appContext().getString(messageId)

    val buttonText: String get() = ServiceLocator.appContext().getString(R.string.close)
}
