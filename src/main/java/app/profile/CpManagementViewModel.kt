/*
 * Exposes account reads and preference updates as LiveData. Each call builds a new liveData block
 * that looks up the manager from ServiceLocator and emits its single Result, failure included.
 */
package app.profile

import core.ServiceLocator
import app.network.gigya.ExtendedAccount
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.gigya.android.sdk.api.GigyaApiResponse

class CpManagementViewModel : ViewModel() {

    fun getAccount(): LiveData<Result<ExtendedAccount>> = liveData {
        val gigyaManager = ServiceLocator.gigyaManager()
        emit(gigyaManager.getAccount())
    }

    /**
     * Emits whatever Result the update returns; a success may still carry a null response.
     */
    fun setAccount(gigyaPreferences: GigyaPreferences): LiveData<Result<GigyaApiResponse?>> = liveData {
        val gigyaManager = ServiceLocator.gigyaManager()
        emit(gigyaManager.updateGigyaPreferences(gigyaPreferences))
    }

}
