/*
 * Exposes the sign-up screen's login, registration, trial and account calls as LiveData for the UI
 * to observe. Each method wraps one suspend call, reached through ServiceLocator, in a liveData
 * builder and emits its Result as a single value. The class holds no state, so every call is
 * independent and any ordering between steps is left to the caller.
 */
package ui.auth.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solmevo.repubblica.network.models.CookieAwareResponse
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.network.models.Profile
import core.ServiceLocator
import app.network.gigya.ExtendedAccount

/**
 * Has no fields, so nothing survives between calls except what the services behind ServiceLocator
 * keep.
 */
class SignupViewModel : ViewModel() {

    fun doApnLogin(): LiveData<Result<CookieAwareResponse>> {
        // The block starts only once the LiveData gets an active observer. If all observers leave
        // before the call finishes, it is cancelled after the builder's default timeout and run
        // again when observed.
        return liveData {
            emit(
                ServiceLocator
                    .requestsRepository()
                    .login(),
            )
        }
    }

    fun doAppleLogin(): LiveData<Result<Unit>> {
        return liveData {
            emit(
                ServiceLocator
                    .gigyaManager()
                    .loginApple(),
            )
        }
    }

    fun doCheckEmail(username: String): LiveData<Result<Boolean>> {
        // The emitted Boolean comes straight from the service, so any failure reaches the observer
        // inside the Result.
        return liveData {
            emit(
                ServiceLocator
                    .gigyaManager()
                    .isEmailAvailable(username),
            )
        }
    }

    fun doEnableTrial(): LiveData<Result<CookieAwareResponse>> {
        return liveData {
            emit(
                ServiceLocator
                    .requestsRepository()
                    .doEnableTrial(),
            )
        }
    }

    fun doFacebookLogin(): LiveData<Result<Unit>> {
        return liveData {
            emit(
                ServiceLocator
                    .gigyaManager()
                    .loginFacebook(),
            )
        }
    }

    fun doGoogleLogin(): LiveData<Result<Unit>> {
        return liveData {
            emit(
                ServiceLocator
                    .gigyaManager()
                    .loginGoogle(),
            )
        }
    }

    fun doRegister(
        username: String,
        password: String,
        profile: Profile,
        preferences: GigyaPreferences,
    ): LiveData<Result<String>> {
        // All four inputs are passed through unchanged; the String in the Result is whatever the
        // service returns.
        return liveData {
            emit(
                ServiceLocator
                    .gigyaManager()
                    .register2(username, password, profile, preferences),
            )
        }
    }

    fun doSetAccount(
        regToken: String,
        profile: Profile,
        preferences: GigyaPreferences,
        isNewAccount: Boolean,
    ): LiveData<Result<Unit>> {
        return liveData {
            emit(
                ServiceLocator
                    .requestsRepository()
                    .setAccount(regToken, profile, preferences, isNewAccount),
            )
        }
    }

    /**
     * Each call builds a new LiveData, so observing a fresh one repeats the request.
     */
    fun getAccount(regToken: String): LiveData<Result<ExtendedAccount>> {
        return liveData {
            emit(
                ServiceLocator
                    .gigyaManager()
                    .getAccount(regToken),
            )
        }
    }
}
