/*
 * Exposes a one-shot LiveData that asks twipeManager whether a publication may be opened.
 */
package app.editions.downloaded

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import core.ServiceLocator
class NewspaperReaderViewModel : ViewModel() {
    var preconditionsChecked = false
    /**
     * Each call builds a new LiveData whose block runs once it is observed and emits a single
     * Result.
     */
    fun arePreconditionToOpenPub(editionId: Int, issueDate: Int): LiveData<Result<Pair<Int, Int>>> =
        liveData {
            emit(
                ServiceLocator.twipeManager()
                    .preconditionToOpenPub(editionId, issueDate)
            )
        }
}
