/*
 * Wraps two suspend loads from ServiceLocator as LiveData, each emitting a single Result.
 */
package app.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.solmevo.repubblica.network.models.GiftRequest
import com.solmevo.repubblica.network.models.GiftResponse

import core.ServiceLocator
class DetailViewModel : ViewModel() {
    /**
     * Each call builds a new LiveData, whose block runs once it gets an active observer.
     */
    fun loadGift(url: String): LiveData<Result<GiftResponse>> = liveData {
        emit(
            ServiceLocator.services().contentService().getGift(body = GiftRequest(url))
        )
    }

    fun loadSubscriptions(): LiveData<Result<Map<String, String>>> = liveData {
        emit(
            ServiceLocator.requestsRepository().getPaywallSubscriptions()
        )
    }
}
