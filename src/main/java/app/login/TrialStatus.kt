/*
 * Turns the login flag, the current user's trial state and product id, the remote smart-type list
 * and trial enablement into a trial-status key, or null. The error reporter logs a failed trial
 * activation to analytics with the best error text it can get. It then shows a non-cancelable
 * retry dialog whose wording depends on whether the failure is a plain network error.
 */
package app.login

import app.bind.BindException
import core.ServiceLocator
import app.R.string as StringIds
import app.network.RemoteConfig
import app.consent2.UserPreferences
import app.consent2.hasGigyaId
import app.consent2.showDialogWithButtons
import analytics.AnalyticsTracker
import analytics.ScreenData
import com.solmevo.repubblica.network.models.TrialState
import android.content.Context
import java.io.IOException

/**
 * Returns the trial status key for the current user, or null when none applies.
 */
fun getTrialStatus(skipSubscriberCheck: Boolean): String? {
    val userPreferences = UserPreferences
    // Branches run in order and the first match wins: an ACTIVABLE user whose product is in
    // smartTypes gets trial_activable_smart, although the guest branch below also matches.
    val trialStatus = when {
        // The first three keys apply only when getHasToSeeLogin() is false, and every later key
        // needs it true.
        !userPreferences.getHasToSeeLogin() &&
                ServiceLocator.currentUser()?.trialState == TrialState.ACTIVABLE &&
                RemoteConfig.smartTypes.contains(ServiceLocator.currentUser()?.productId) ->
            "trial_activable_smart"
        !userPreferences.getHasToSeeLogin() &&
                ServiceLocator.currentUser()?.trialState == TrialState.ACTIVABLE ->
            "trial_activable_guest"
        !userPreferences.getHasToSeeLogin() &&
                ServiceLocator.currentUser()?.isSubscriber == true ->
            "logged_subscriber"
        // With no current user, the safe-call comparisons with true or false are false, so this
        // branch and the next one need a user. Both also need skipSubscriberCheck to be true.
        userPreferences.getHasToSeeLogin() &&
                ServiceLocator.currentUser()?.isSubscriber == false &&
                ServiceLocator.currentUser()?.productId == null &&
                ServiceLocator.currentUser()?.isTrialActive == true &&
                ServiceLocator.isTrialEnabled() && skipSubscriberCheck ->
            "trial_activated_guest"
        userPreferences.getHasToSeeLogin() &&
                RemoteConfig.smartTypes.contains(ServiceLocator.currentUser()?.productId) &&
                ServiceLocator.currentUser()?.isTrialActive == true &&
                ServiceLocator.isTrialEnabled() && skipSubscriberCheck ->
            "trial_activated_smart"
        userPreferences.getHasToSeeLogin() &&
                ServiceLocator.currentUser()?.trialState == TrialState.NOT_ACTIVABLE &&
                (RemoteConfig.smartTypes.contains(ServiceLocator.currentUser()?.productId) ||
                        ServiceLocator.currentUser()?.productId == null) &&
                ServiceLocator.isTrialEnabled() ->
            "trial_not_activable_smart_and_guest"
        // Catches the NOT_ACTIVABLE users that the previous branch rejected, which are those with
        // a non-null product outside smartTypes.
        userPreferences.getHasToSeeLogin() &&
                ServiceLocator.currentUser()?.trialState == TrialState.NOT_ACTIVABLE &&
                ServiceLocator.isTrialEnabled() ->
            "trial_not_activable_premium_and_sfoglio"
        // Reached only when skipSubscriberCheck is false. When it is true, an active-trial user
        // not matched above falls through to the anonymous check.
        userPreferences.getHasToSeeLogin() &&
                ServiceLocator.currentUser()?.isTrialActive == true &&
                ServiceLocator.isTrialEnabled() && !skipSubscriberCheck ->
            "trial_already_active"
        // A user who must see login but for whom hasGigyaId() is true gets null.
        userPreferences.getHasToSeeLogin() && !hasGigyaId() -> "anonymous"
        else -> null
    }
    return trialStatus
}

/**
 * Tracks the failed trial activation and shows an error dialog offering a retry.
 */
fun Context.reportAndShowError(
    throwable: Throwable,
    retryAction: () -> Unit,
    onCancelClick: (() -> Unit)? = null,
    screenName: String = "not-set",
    pageType: String = "not-set"
) {
    // Prefer the response body text, then the exception message.
    val errorMessage = (throwable as? BindException)
        ?.let { runCatching { it.response()?.errorBody()?.string() }.getOrNull()?.takeIf { msg -> msg.isNotBlank() } }
        ?: throwable.message?.takeIf { it.isNotBlank() }
        ?: "unknown_error"

    // For a BindException, runCatching swallows any failure while reading the body, and blank text
    // moves on to the next source.
    AnalyticsTracker.logTrialNotActivated(
        ScreenData(
            screenName = screenName,
            pageType = pageType,
            element = errorMessage,
        )
    )

    // A SocketTimeoutException or SSLHandshakeException is an IOException, but it goes to the
    // generic dialog instead of the network one.
    val isNetworkError = throwable is IOException &&
            throwable !is java.net.SocketTimeoutException &&
            throwable !is javax.net.ssl.SSLHandshakeException

    if (isNetworkError) {
        // Both dialogs are non-cancelable, so the user leaves only through retry or cancel, and
        // onCancelClick may be null.
        showDialogWithButtons(
            title = resources.getString(StringIds.networkErrorTitle),
            msg = resources.getString(StringIds.networkErrorMessage),
            onPositive = retryAction,
            onNegative = onCancelClick,
            cancelable = false,
            positiveButtonText = resources.getString(StringIds.errorRetryButton),
            negativeButtonText = resources.getString(StringIds.errorCancelButton)
        )
    } else {
        showDialogWithButtons(
            title = resources.getString(StringIds.errorTitle),
            msg = resources.getString(StringIds.errorMessage),
            onPositive = retryAction,
            onNegative = onCancelClick,
            cancelable = false,
            positiveButtonText = resources.getString(StringIds.errorRetryButton),
            negativeButtonText = resources.getString(StringIds.errorCancelButton)
        )
    }
}
