package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import core.ServiceLocator

class ForgotPasswordViewModel : ViewModel() {
    /** Asks the sign-in service to send a password-reset e-mail to [email]. */
    fun requestPasswordReset(email: String): LiveData<Result<Unit>> = liveData {
        emit(ServiceLocator.gigyaManager().resetPassword(email))
    }
}
