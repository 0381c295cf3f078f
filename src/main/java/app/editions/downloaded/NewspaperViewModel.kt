/*
 * Keeps mutable screen state for editions (auth flags, edition lists, current and default edition,
 * search query) and offers three LiveData builders that each run one service call and emit its
 * single result. Callers observe the returned LiveData, and the builder block runs while it has an
 * active observer. Nothing in this class reads or writes the state fields.
 */
package app.editions.downloaded

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.network.RemoteConfig
import com.solmevo.repubblica.network.models.BindDeviceRequest
import com.solmevo.repubblica.network.models.BindResponse
import com.solmevo.repubblica.network.models.Edition
import core.ServiceLocator

class NewspaperViewModel : ViewModel() {

    var authorized = false

    var pending = false

    var recentEditions: List<Edition>? = null

    var favoriteEditions: List<Edition>? = null

    var downloadedEditions: List<Edition>? = null

    var defaultEdition: Edition? = null

    var currentEdition: Edition? = null

    var searchQuery: String? = null

    /**
     * Each call builds a new LiveData, so every call sends its own bind request.
     */
    fun checkEditionAuth(edition: String?): LiveData<Result<BindResponse>> = liveData<Result<BindResponse>> {

        // falls back to the given edition when the remote config has no mapping for it
        val ed = RemoteConfig.premiumEditions[edition] ?: edition

        // The bind request always uses the zone "sfoglio", whatever the edition, and its Result is
        // emitted once.
        emit(
            ServiceLocator.services().profileDeviceApi().login(
                BindDeviceRequest(
                    edition = ed,
                    zona = "sfoglio"
                )
            )
        )
    }

    fun getDownloadedPublicationsCount(): LiveData<Result<Int>> = liveData {
        emit(ServiceLocator.twipeManager().getDownloadedPublicationsCount())
    }

    /**
     * The emitted type is inferred from what getEditions returns.
     */
    fun getEditions() = liveData {
        emit(ServiceLocator.services().contentService().getEditions())
    }

}
