/*
 * Exposes a user-data refresh as LiveData that emits the repository's single Result when observed.
 */
package app.profile

import core.ServiceLocator
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

class ProfileViewModel : ViewModel() {

    fun getUpdatedUserData(): LiveData<Result<Unit>> = liveData {
        val requestsRepository = ServiceLocator.requestsRepository()
        emit(requestsRepository.updateUserData())
    }
}
