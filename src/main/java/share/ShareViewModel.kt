/*
 * Each getGift call builds a new LiveData whose block calls the content service once it is first
 * observed and emits the resulting Result.
 */
package share

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import core.ServiceLocator
import com.solmevo.repubblica.network.models.GiftRequest
import com.solmevo.repubblica.network.models.GiftResponse

class ShareViewModel : ViewModel() {
    fun getGift(url: String): LiveData<Result<GiftResponse>> {
        return liveData {
            val giftApi = ServiceLocator.services().contentService()
            emit(giftApi.getGift(body = GiftRequest(url)))
        }
    }
}
