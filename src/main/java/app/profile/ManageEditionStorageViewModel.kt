/*
 * Wraps two publication-storage operations in liveData blocks that fetch the manager from
 * ServiceLocator and emit one Result each, so observers see success or failure rather than
 * exceptions.
 */
package app.profile

import core.ServiceLocator
import app.network.gigya.TwipeManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

class ManageEditionStorageViewModel : ViewModel() {

    fun deleteAllPublications(): LiveData<Result<Unit>>  = liveData {
        val twipeManager: TwipeManager = ServiceLocator.twipeManager()
        emit(twipeManager.deleteAllPublications())
    }

    fun getDownloadedPublicationsCount(): LiveData<Result<Int>>  = liveData {
        val twipeManager: TwipeManager = ServiceLocator.twipeManager()
        emit(twipeManager.getDownloadedPublicationsCount())
    }

}
