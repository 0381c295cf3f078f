/*
 * Holds the chosen edition and the grouped edition map, and exposes two LiveData loads: one binds
 * the device to an edition, the other fetches the edition list.
 */
package app.editions.downloaded

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solmevo.repubblica.network.models.BindDeviceRequest
import com.solmevo.repubblica.network.models.BindResponse
import com.solmevo.repubblica.network.models.Edition
import core.ServiceLocator
import app.network.RemoteConfig

class EditionsViewModel : ViewModel() {

    var selectedEdition: Edition? = null
    var editionsMap: Map<String, List<Edition>>? = null

    fun checkEditionAuth(token: String?) = liveData<Result<BindResponse>> {
        // The token is replaced by its RemoteConfig.premiumEditions mapping when one exists,
        // otherwise it is sent as is.
        val response = ServiceLocator.services().profileDeviceApi().login(
            BindDeviceRequest(
                edition = (RemoteConfig.premiumEditions[token] ?: token),
                zona = "sfoglio",
            )
        )
        emit(response)
    }

    fun getEditions() = liveData {
        emit(ServiceLocator.services().contentService().getEditions())
    }
}
