/*
 * Observes a LiveData of Result once, optionally covering the wait with a blocking loading dialog,
 * and turns failures into alert dialogs. The activity and fragment entry points pick the owner,
 * context and fragment manager, then all lead into observeWithDialog. The raw variants wrap the
 * observer so that it receives only the unwrapped success value. When the first result arrives,
 * handleResultError flattens nested Results, dismisses the loader or calls onDismiss, shows an
 * error dialog chosen by exception type, and then hands the result to the observer. A loading
 * dialog appears only when no onDismiss callback is given and the LiveData holds no value yet.
 */
package app.consent2

import app.R
import app.api.ApiResponse.ApiException
import app.bind.BindException
import app.network.RemoteConfig
import com.solmevo.repubblica.network.models.ErrorCode
import com.solmevo.repubblica.network.models.GigyaThrowable

import android.content.Context
import android.util.Log
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import java.io.IOException
import java.net.SocketTimeoutException

import javax.net.ssl.SSLHandshakeException

import kotlin.jvm.internal.Ref

// Delivers only the first value, then detaches the observer.
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
    // Once the owner is active, LiveData passes any value it already holds to a new observer right
    // away, so the first value can be the current one rather than a later update.
    this.observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            // Removing the wrapper before forwarding means a value set from inside the observer's
            // callback does not reach this wrapper a second time.
            this@observeOnce.removeObserver(this)
            observer.onChanged(value)
        }
    })
}

fun <T> LiveData<Result<T>>.observeResult(
    activity: AppCompatActivity,
    showLoading: Boolean = true,
    onDismiss: ((synchronous: Boolean) -> Unit)? = null,
    showError: Boolean = true,
    onRetry: (() -> Unit)? = null,
    observer: Observer<Result<T>>
) {
    // The activity's own fragment manager hosts the loading dialog.
    val fragmentManager = activity.supportFragmentManager
    this.observeWithDialog(
        owner = activity,
        context = activity,
        fragmentManager = fragmentManager,
        showLoading = showLoading,
        onDismiss = onDismiss,
        showError = showError,
        onRetry = onRetry,
        observer = observer
    )
}

fun <T> LiveData<Result<T>>.observeResultInFragment(
    fragment: Fragment,
    showLoading: Boolean = true,
    onDismiss: ((synchronous: Boolean) -> Unit)? = null,
    showError: Boolean = true,
    onRetry: (() -> Unit)? = null,
    observer: Observer<Result<T>>
) {
    // A detached fragment has no context, so the whole call does nothing: no dialog appears,
    // nothing is observed, and the result is never delivered.
    if (fragment.context != null) {
        val context = fragment.requireContext()
        // The child fragment manager hosts the loading dialog, so the dialog belongs to this
        // fragment rather than to its activity.
        val fragmentManager = fragment.childFragmentManager
        this.observeWithDialog(
            owner = fragment,
            context = context,
            fragmentManager = fragmentManager,
            showLoading = showLoading,
            onDismiss = onDismiss,
            showError = showError,
            onRetry = onRetry,
            observer = observer
        )
    }
}

fun <T> LiveData<Result<T>>.observeWithDialog(
    owner: LifecycleOwner,
    context: Context,
    fragmentManager: FragmentManager,
    showLoading: Boolean,
    onDismiss: ((synchronous: Boolean) -> Unit)?,
    showError: Boolean,
    onRetry: (() -> Unit)?,
    observer: Observer<Result<T>>
) {
    // This mutable holder is shared by the setup code below and the result lambda, so the lambda
    // can dismiss the dialog created here; it stays null when no dialog was shown.
    val loadingDialogRef = Ref.ObjectRef<LoadingDialogFragment?>()
    // isAtLeast(INITIALIZED) holds in every lifecycle state except DESTROYED, so setup is skipped
    // only for a destroyed owner.
    if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
        if (onDismiss != null) {
            // Here onDismiss takes the place of the loader: it gets true when the LiveData holds
            // no value yet, as with a request still pending, and false when a value is already
            // there.
            onDismiss.invoke(this.value == null)
        } else if (showLoading && this.value == null) {
            // The dialog is shown only when showLoading is true and no value is held, because a
            // held value would be delivered at once.
            val loadingDialog = LoadingDialogFragment()
            loadingDialog.show(fragmentManager, null)
            loadingDialogRef.element = loadingDialog
        }
    }
    // Only the first emission is handled; later values need a new call.
    this.observeOnce(owner) { res ->
        handleResultError(owner, onDismiss, loadingDialogRef, observer, showError, context, onRetry, res)
    }
}

private fun <T> handleResultError(
    owner: LifecycleOwner,
    onDismiss: ((synchronous: Boolean) -> Unit)?,
    loadingDialogRef: Ref.ObjectRef<LoadingDialogFragment?>,
    observer: Observer<Result<T>>,
    showError: Boolean,
    context: Context,
    onRetry: (() -> Unit)?,
    res: Result<T>
) {
    // The value is flattened as Any? and cast back to T unchecked, so a success wrapping
    // success(x) reaches the observer as success(x).
    val res2 = flattenResult(res as Result<Any?>) as Result<T>
    if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
        // invoke returns Unit, never null, so the elvis branch runs only when onDismiss is null;
        // in that case the loader is dismissed, or nothing happens if none was shown.
        onDismiss?.invoke(false)
            ?: loadingDialogRef.element?.dismiss()
    }
    // Every failure prints its stack trace, even when showError is false; the branches below then
    // pick a dialog by exception type, checked in order.
    res2.exceptionOrNull()?.let { throwable ->
        throwable.printStackTrace()
        if (showError) {
            when {
                throwable is ApiException -> {
                    // Each field of the server error payload overrides its default separately: a
                    // missing title falls back to the generic title, a missing message to the
                    // exception message, and a missing button text leaves out the positive button.
                    val errorJson = throwable.error
                    val title = errorJson?.title ?: context.resources.getString(R.string.error_title)
                    val message =
                        errorJson?.message ?: throwable.message.toString()
                    val positive = errorJson?.buttonText
                    context.showAlertDialogDefault(
                        title = title,
                        message = message,
                        positive = positive,
                        onRetry = onRetry
                    )
                }

                throwable is GigyaThrowable -> {
                    // A null code fails the entries check below, so an unknown code gets the
                    // generic dialog, which is the only dialog in this branch that offers onRetry.
                    val errorCode: ErrorCode? = throwable.findByCode()
                    if (ErrorCode.entries.contains(errorCode)) {
                        val title = errorCode?.title ?: context.resources.getString(R.string.error_title)
                        val message = errorCode?.message ?: throwable.message.toString()
                        val positive = errorCode?.buttonText
                        context.showAlertDialogDefault(
                            title = title,
                            message = message,
                            positive = positive
                        )
                    } else {
                        context.showAlertDialogDefault(
                            title = context.resources.getString(R.string.error_title),
                            message = context.resources.getString(R.string.error_generic_message),
                            positive = context.resources.getString(R.string.error_button),
                            onRetry = onRetry
                        )
                    }
                }

                // This branch matches only when the error code belongs to some BindErrorKind; any
                // other bind error falls through to the later branches.
                throwable is BindException && BindErrorKind.entries.map { it.code }.contains(throwable.errorCode) -> {
                    val bindErrorKind: BindErrorKind? =
                        BindErrorKind.entries.firstOrNull { it.code == throwable.errorCode }
                    bindErrorKind?.let {
                        // For TOO_MANY_BINDS, the positive button appears only when the remote
                        // action URL is non-empty and opens that URL; the neutral button just
                        // closes the dialog; and onRetry runs on any dismissal.
                        if (it == BindErrorKind.TOO_MANY_BINDS) {
                            context.showAlertDialogDefault(
                                title = it.title,
                                message = it.message,
                                positive = if (RemoteConfig.tooManyBindAction.isNotEmpty())
                                    context.getString(R.string.too_many_binds_action) else null,
                                neutral = it.buttonText,
                                onDismiss = onRetry,
                                onRetry = { retryAction(context) }
                            )
                        } else {
                            context.showAlertDialogDefault(
                                title = it.title,
                                message = it.message,
                                positive = it.buttonText,
                                onRetry = onRetry
                            )
                        }
                    }
                }

                // Timeouts and TLS handshake failures are IOExceptions too, but they skip the
                // connection message and get the generic one.
                throwable is IOException && throwable !is SocketTimeoutException && throwable !is SSLHandshakeException -> {
                    context.showAlertDialogDefault(
                        title = context.resources.getString(R.string.error_title),
                        message = context.resources.getString(R.string.error_connection_message),
                        positive = context.resources.getString(R.string.error_button),
                        onRetry = onRetry
                    )
                }

                else -> {
                    context.showAlertDialogDefault(
                        title = context.resources.getString(R.string.error_title),
                        message = context.resources.getString(R.string.error_generic_message),
                        positive = context.resources.getString(R.string.error_button),
                        onRetry = onRetry
                    )
                }
            }
        }
    }
    // The observer runs after any dialog is shown and receives the flattened result, whether
    // success or failure.
    observer.onChanged(res2)
}

private fun retryAction(context: Context) {
    context.openCustomTab(RemoteConfig.tooManyBindAction)
}

fun <T> LiveData<Result<T>>.observeRaw(
    activity: AppCompatActivity,
    showLoading: Boolean = true,
    onDismiss: ((synchronous: Boolean) -> Unit)? = null,
    showError: Boolean = true,
    onRetry: (() -> Unit)? = null,
    observer: Observer<T>? = null
) {
    val fragmentManager = activity.supportFragmentManager
    this.observeRawWithDialog(
        owner = activity,
        context = activity,
        fragmentManager = fragmentManager,
        showLoading = showLoading,
        onDismiss = onDismiss,
        showError = showError,
        onRetry = onRetry,
        observer = observer
    )
}

fun <T> LiveData<Result<T>>.observeRawInFragment(
    fragment: Fragment,
    showLoading: Boolean = true,
    onDismiss: ((synchronous: Boolean) -> Unit)? = null,
    showError: Boolean = true,
    onRetry: (() -> Unit)? = null,
    observer: Observer<T>? = null
) {
    if (fragment.context != null) {
        val context = fragment.requireContext()
        val fragmentManager = fragment.childFragmentManager
        this.observeRawWithDialog(
            owner = fragment,
            context = context,
            fragmentManager = fragmentManager,
            showLoading = showLoading,
            onDismiss = onDismiss,
            showError = showError,
            onRetry = onRetry,
            observer = observer
        )
    }
}

fun <T> LiveData<Result<T>>.observeRawWithDialog(
    owner: LifecycleOwner,
    context: Context,
    fragmentManager: FragmentManager,
    showLoading: Boolean,
    onDismiss: ((synchronous: Boolean) -> Unit)?,
    showError: Boolean,
    onRetry: (() -> Unit)?,
    observer: Observer<T>?
) {
    // The lambda adapts Observer<T> to Observer<Result<T>>, so the loader and error dialogs behave
    // exactly as in observeWithDialog.
    this.observeWithDialog(
        owner = owner,
        context = context,
        fragmentManager = fragmentManager,
        showLoading = showLoading,
        onDismiss = onDismiss,
        showError = showError,
        onRetry = onRetry
    ) { res ->
        deliverResult(observer, res)
    }
}

// Only successful values reach the raw observer.
private fun <T> deliverResult(observer: Observer<T>?, res: Result<T>) {
    when {
        res.isSuccess -> {
            // getOrThrow cannot throw here because isSuccess was checked; with a null observer the
            // delivery does nothing.
            deliverValue(observer, res.getOrThrow())
        }

    }
}

private fun <T> deliverValue(observer: Observer<T>?, data: T) {
    if (observer == null) return
    // Only ClassCastException, NullPointerException and IllegalStateException are logged and swallowed; any other
    // throwable propagates to the caller.
    runCatching { observer.onChanged(data) }.getOrElse { throwable ->
        if (throwable is ClassCastException || throwable is NullPointerException || throwable is IllegalStateException) {
            Log.e("LiveObserveExt", "Observer rejected value", throwable)
        } else {
            throw throwable
        }
    }
}

// Unwraps a success value that is itself a Result, keeping the inner failure if there is one.
private fun <T> flattenResult(result: Result<T>): Result<Any?> {
    if (result.isFailure) return result
    // The success value goes to safeCastResult, which unwraps any number of nested Result layers.
    return safeCastResult(result.getOrNull())
}

private fun safeCastResult(value: Any?): Result<Any?> {
    // Examples: success(success(failure(e))) recurses twice and returns failure(e);
    // success(success(5)) returns success(5); a null value stays success(null).
    return when (value) {
        is Result<*> -> {
            if (value.isFailure) {
                val throwable = value.exceptionOrNull()
                    ?: IllegalStateException("Nested Result failure without exception")
                Log.e("LiveObserveExt", "Nested Result failure detected", throwable)
                Result.failure(throwable)
            } else {
                safeCastResult(value.getOrNull())
            }
        }

        null -> Result.success<Any?>(null)
        else -> runCatching { Result.success(value) }
            .getOrElse { throwable ->
                if (throwable is ClassCastException || throwable is NullPointerException || throwable is IllegalStateException) {
                    Log.e(
                        "LiveObserveExt",
                        "Unable to cast success value for observer (payload=${value.javaClass.name})",
                        throwable
                    )
                    // A caught cast problem becomes a failure, so the observer sees an error
                    // rather than a crash.
                    Result.failure(throwable)
                } else {
                    throw throwable
                }
            }
    }
}

/**
 * Shows an error dialog: [positive] runs [onRetry], [neutral] only closes it, and [onDismiss]
 * runs however it is closed. A null button text leaves that button out.
 */
fun Context.showAlertDialogDefault(
    title: String?,
    message: String?,
    positive: String? = null,
    neutral: String? = null,
    onDismiss: (() -> Unit)? = null,
    onRetry: (() -> Unit)? = null,
) {
    MaterialAlertDialogBuilder(this)
        .setTitle(title)
        .setMessage(message)
        .apply {
            positive?.let { setPositiveButton(it) { _, _ -> onRetry?.invoke() } }
            neutral?.let { setNeutralButton(it, null) }
            setOnDismissListener { onDismiss?.invoke() }
        }
        .show()
}
