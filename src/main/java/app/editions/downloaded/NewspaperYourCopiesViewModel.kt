/*
 * Keeps the list of downloaded editions for a screen and passes fetch and delete requests to the
 * download manager through LiveData. Each liveData builder calls the manager once, when it becomes
 * active, and emits that single result. updateEditions turns the fetched publications into Edition
 * objects sorted by EditionComparator, which the editions property exposes read-only.
 */
package app.editions.downloaded

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import app.consent2.formatDate
import app.consent2.orDefault

import com.solmevo.repubblica.network.models.Edition

import download.model.DownloadedPublication as DeleteAllResult

import core.ServiceLocator
class NewspaperYourCopiesViewModel() : ViewModel() {
    /**
     * Stays null until updateEditions runs, and is set to null again when it is given a null list.
     */
    var editions: List<Edition>? = null
        private set
    var edition: Edition? = null

    /**
     * Every call builds a new LiveData, so each returned instance performs its own delete.
     */
    fun deletePublications(publicationIds: Collection<Pair<Int?, Int?>>) = liveData {
        val result = ServiceLocator.twipeManager().deleteStoredPublication(publicationIds.toList())
        emit(result)
    }

    fun getDownloadedPublications() = liveData {
        val result = ServiceLocator.twipeManager().getDownloadedPublications()
        emit(result)
    }

    fun updateEditions(list: List<DeleteAllResult>?) {
        // name and token both take downloadToken, and the date is kept twice: as formatted text
        // and as epoch milliseconds from its Instant.
        editions = list?.map {
            Edition(
                name = it.downloadToken,
                token = it.downloadToken,
                publicationDate = it.publicationDate.formatDate(),
                publicationDateTimestamp = it.publicationDate.toInstant().toEpochMilli(),
                contentPackageId = it.contentPackageId
            )
        }?.sortedWith(EditionComparator())
    }

    // Orders editions by offline name, falling back to the token
    class EditionComparator : Comparator<Edition> {
        override fun compare(left: Edition, right: Edition): Int {
            val offlineNameLeft = left.newspaperFirebaselInfo?.offlineName.orDefault { "${left.token}" }
            val offlineNameRight = right.newspaperFirebaselInfo?.offlineName.orDefault { "${right.token}" }
            // String comparison is case-sensitive, so uppercase names sort before lowercase ones.
            return compareValues(offlineNameLeft, offlineNameRight)
        }
    }
}
