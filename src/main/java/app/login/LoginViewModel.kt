/*
 * Wraps each login action in a LiveData that runs its suspending call once observed and emits that
 * call's single Result. Social and credential logins go through the gigyaManager from
 * ServiceLocator, while the Apn login and trial enabling use the requests repository.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import core.ServiceLocator
import com.solmevo.repubblica.network.models.CookieAwareResponse

class LoginViewModel : ViewModel() {
    /**
     * Every call builds a new LiveData, so calling a method again starts another login request
     * rather than reusing the last Result.
     */
    fun doFacebookLogin(): LiveData<Result<Unit>> = liveData {
        emit(ServiceLocator.gigyaManager().loginFacebook())
    }

    fun doGoogleLogin(): LiveData<Result<Unit>> = liveData {
        emit(ServiceLocator.gigyaManager().loginGoogle())
    }

    fun doAppleLogin(): LiveData<Result<Unit>> = liveData {
        emit(ServiceLocator.gigyaManager().loginApple())
    }

    fun doApnLogin(): LiveData<Result<CookieAwareResponse>> = liveData {
        emit(ServiceLocator.requestsRepository().login())
    }

    fun doLogin(username: String, password: String): LiveData<Result<String>> = liveData {
        emit(ServiceLocator.gigyaManager().login3(username, password))
    }

    fun doEnableTrial(): LiveData<Result<CookieAwareResponse>> = liveData {
        emit(ServiceLocator.requestsRepository().doEnableTrial())
    }
}
