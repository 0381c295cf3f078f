/*
 * Keeps the supplement edition map and the current selection for the fragment across view
 * recreation, and exposes two network calls as LiveData. Each call runs in a liveData coroutine
 * and emits one Result when observed.
 */
package app.editions.downloaded

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import core.ServiceLocator
import app.network.RemoteConfig
import com.solmevo.repubblica.network.models.BindDeviceRequest
import com.solmevo.repubblica.network.models.BindResponse
import com.solmevo.repubblica.network.models.Edition
import com.solmevo.repubblica.network.models.EditionResponse

class NewspaperExtrasViewModel : ViewModel() {
    /**
     * Keys are the strings the fragment looks up with edition tokens and with the saved favourite
     * token.
     */
    var editions: Map<String, List<Edition>>? = null
    var selectedEdition: Edition? = null

    fun fetchSupplements(): LiveData<Result<EditionResponse>> =
        liveData {
            emit(ServiceLocator.services().contentService().getEdicolaSupplements())
        }

    fun checkEditionAuth(token: String?): LiveData<Result<BindResponse>> =
        liveData {
            // A token with an entry in RemoteConfig.premiumEditions is replaced by that value; any
            // other token, null included, is sent unchanged.
            val effectiveEdition = RemoteConfig.premiumEditions[token] ?: token
            val request =
                BindDeviceRequest(
                    edition = effectiveEdition,
                    connectionType = "sfoglio",
                )
            emit(ServiceLocator.services().profileDeviceApi().login(request))
        }
}
