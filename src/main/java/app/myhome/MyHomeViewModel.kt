/*
 * Caches the My Home sections (suggestions, followed-topic suggestions, comments, popular,
 * hour-by-hour, plus newsletter, bookmarks and following) in mutable nullable fields that callers
 * fill and read. Each request method returns a new LiveData that emits one result from
 * ServiceLocator when observed. After a bookmark action, updateLists keeps the cached sections
 * consistent: a local toggle flips the acting section, and a save re-syncs the other sections
 * against the server's bookmarked-id list. mergeBookmarks builds up paged bookmark results, and
 * clear resets everything.
 */
package app.myhome

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import core.ServiceLocator
import app.items.BookmarkItem
import com.solmevo.repubblica.network.models.Bookmark
import com.solmevo.repubblica.network.models.BookmarkResponse
import com.solmevo.repubblica.network.models.BookmarkedIdResponse
import com.solmevo.repubblica.network.models.CommentResponse
import com.solmevo.repubblica.network.models.Following
import com.solmevo.repubblica.network.models.FollowingResponse
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.network.models.HourXHourResponse
import com.solmevo.repubblica.network.models.NewsletterResponse
import com.solmevo.repubblica.network.models.SuggestionFollowingResponse
import com.solmevo.repubblica.network.models.SuggestionResponse
import ui.recycler.BindableItem

class MyHomeViewModel : ViewModel() {

    /**
     * Names the cached list an article came from; GAMES has no cached list, so updateLists leaves
     * it untouched.
     */
    enum class Section2 { SUGGESTION, SUGGESTION_FOLLOWING, COMMENT, POPULAR, GAMES, HOUR_X_HOUR }

    /**
     * Reset to false by clear; nothing in this class sets it to true.
     */
    var ready = false

    var suggestions: SuggestionResponse? = null
    var suggestionsFollowing: SuggestionFollowingResponse? = null
    var comments: CommentResponse? = null
    var popular: SuggestionResponse? = null
    var hourXHour: HourXHourResponse? = null

    var newsletter: NewsletterResponse? = null
    var bookmarks: BookmarkResponse? = null
    var following: FollowingResponse? = null

    /**
     * Set to true when a bookmark save or delete starts and reset only by clear; no code here
     * clears it when a request finishes.
     */
    var updating = false

    /**
     * Returns the same instance when the flag already matches membership, so only changed articles
     * are copied; e.g. id "a" with isBookmarked false and ids {"a"} yields a copy with true.
     */
    private fun Bookmark.updateBookmarked(ids:Collection<String>) : Bookmark {
        val newValue = ids.contains(id)
        return when (isBookmarked == newValue) {
            true -> this
            else -> copy(isBookmarked = newValue)
        }
    }

    /**
     * Each call creates a new LiveData, and the request runs when that LiveData is observed.
     */
    fun readBookmark(id: String) = liveData {
        emit(
            ServiceLocator.requestsRepository().readBookmark(id)
        )
    }

    /**
     * The flag is set at once, before the LiveData is returned, so it is true even if the result
     * is never observed.
     */
    fun saveBookmark(id: String): LiveData<Result<Unit>> {
        updating = true
        return liveData {
            emit(
                ServiceLocator.requestsRepository().saveBookmark(id)
            )
        }
    }

    // pagina 0 sostituisce i bookmark, le pagine successive li accodano
    fun mergeBookmarks(newBookmarks: BookmarkResponse?, page: Int) {
        // The first page replaces the cache, dropping any items loaded before.
        if (page == 0) {
            bookmarks = newBookmarks
        } else {
            // The old list is read before bookmarks is overwritten; e.g. 10 cached items plus a
            // page of 5 give 15, with the other fields taken from the new response. A null
            // response on a later page leaves bookmarks null.
            val currentElements = bookmarks?.savedInfo ?: emptyList()
            bookmarks = newBookmarks
            newBookmarks?.apply {
                val newElements = savedInfo ?: emptyList()
                savedInfo = (currentElements + newElements).toMutableList()
            }
        }
    }


    /**
     * Every item is tagged SUGGESTION whatever list it came from; isLastItem holds only for the
     * final index, e.g. index 2 of 3; an empty list yields no items.
     */
    fun createSuggestionItems(
        suggestionList: List<Bookmark>,
        onBookmarkClickListener: (Bookmark, Section2?) -> Unit,
        onBookmarkDeleteListener: (Bookmark) -> Unit,
        onAddBookmarkTooltip: (View) -> Unit
    ): List<BindableItem<*, *>> {
        return suggestionList.mapIndexed { index, bookmark ->
            BookmarkItem(
                BookmarkUiModel(
                    bookmark = bookmark,
                    isLoading = false,
                    onBookmarkClickListener = onBookmarkClickListener,
                    onBookmarkDeleteListener = onBookmarkDeleteListener,
                    suggestionType = Section2.SUGGESTION,
                    isLastItem = index == suggestionList.size - 1,
                    onAddBookmarkTooltip = onAddBookmarkTooltip
                )
            )
        }
    }

    /**
     * Flips the flag on every article whose id matches, duplicates included; a null receiver
     * yields an empty list.
     */
    fun List<Bookmark>?.toggleBookmarkIn(updatedId: String): List<Bookmark> = this?.map {
        if (it.id == updatedId) {
            it.copy(isBookmarked = !it.isBookmarked!!)
        } else {
            it
        }
    } ?: emptyList()

    fun updateAccountPreferences(gigyaPreferences: GigyaPreferences) = liveData {
        emit(
            ServiceLocator.requestsRepository().updateAccountPreferences(gigyaPreferences)
        )
    }

    /**
     * A local toggle (saveCommand false) flips updatedId only in the section the action came from.
     * A save (true) rebuilds the flags in every other section that contains updatedId from the
     * server ids. A null section makes the local toggle do nothing and the save path visit all
     * five lists.
     */
    fun updateLists(
        bookmarkedIds: BookmarkedIdResponse?,
        section: Section2?,
        updatedId: String,
        saveCommand: Boolean
    ) {
        when (saveCommand) {
            false -> {
                when (section) {
                    // The response is replaced by a copy instead of being changed in place.
                    Section2.SUGGESTION -> suggestions = suggestions?.run { // aggiorna il bookmark che subisce azioni da parte dell'utente
                        copy(articles = articles.toggleBookmarkIn(updatedId).toMutableList())
                    }
                    Section2.SUGGESTION_FOLLOWING -> suggestionsFollowing = suggestionsFollowing?.run { // aggiorna il bookmark che subisce azioni da parte dell'utente
                        copy(followedContent = followedContent.toggleBookmarkIn(updatedId).toMutableList())
                    }
                    Section2.COMMENT -> comments = comments?.run { // aggiorna il bookmark che subisce azioni da parte dell'utente
                        copy(result = result.toggleBookmarkIn(updatedId).toMutableList())
                    }
                    Section2.POPULAR -> popular = popular?.run { // aggiorna il bookmark che subisce azioni da parte dell'utente
                        copy(articles = articles.toggleBookmarkIn(updatedId).toMutableList())
                    }
                    Section2.GAMES -> {
                    }
                    Section2.HOUR_X_HOUR -> hourXHour = hourXHour?.run { // aggiorna il bookmark che subisce azioni da parte dell'utente
                        copy(results = results.toggleBookmarkIn(updatedId).toMutableList())
                    }
                    else -> {}
                }
            }
            true -> { // aggiunge o modifica una sezione con dei bookmark salvati/cancellati/letti
                // A Set makes the contains lookups fast; with no server response it falls back to
                // an empty list, so every article in an affected list becomes unbookmarked, e.g.
                // article "c" flagged true against ids {"a","b"} turns false.
                val bookmarkIds = bookmarkedIds?.savedInfo?.toSet() ?: emptyList()
                // The acting section is skipped because its own toggle already changed it.
                if (section != Section2.SUGGESTION)
                    // A list is recomputed only if it contains updatedId, and then every article
                    // in it is re-checked; unlike the local toggle, this path changes the existing
                    // response object in place.
                    suggestions?.let { s ->
                        if (s.articles?.any { it.id == updatedId } == true)
                            s.articles = s.articles?.map {
                                it.updateBookmarked(bookmarkIds)
                            }?.toMutableList()
                    }
                if (section != Section2.SUGGESTION_FOLLOWING)
                    suggestionsFollowing?.let { s ->
                        if (s.followedContent?.any { it.id == updatedId } == true)
                            s.followedContent = s.followedContent?.map {
                                it.updateBookmarked(bookmarkIds)
                            }?.toMutableList()
                    }
                if (section != Section2.COMMENT)
                    comments?.let { s ->
                        if (s.result?.any { it.id == updatedId } == true)
                            s.result = s.result?.map {
                                it.updateBookmarked(bookmarkIds)
                            }?.toMutableList()
                    }

                if (section != Section2.POPULAR)
                    popular?.let { s ->
                        if (s.articles?.any { it.id == updatedId } == true)
                            s.articles = s.articles?.map {
                                it.updateBookmarked(bookmarkIds)
                            }?.toMutableList()
                    }
                if (section != Section2.HOUR_X_HOUR)
                    hourXHour?.let { s ->
                        if (s.results?.any { it.id == updatedId } == true)
                            s.results = s.results?.map {
                                it.updateBookmarked(bookmarkIds)
                            }?.toMutableList()
                    }
            }
        }

    }


    /**
     * Returns the instance to its initial state so the screen can reload from scratch.
     */
    fun clear() {
        ready = false
        suggestions = null
        suggestionsFollowing = null
        comments = null
        popular = null
        hourXHour = null
        newsletter = null
        bookmarks = null
        following = null
        updating = false
    }

    /**
     * Mirrors saveBookmark, including setting updating before the request is made.
     */
    fun deleteBookmark(id: String): LiveData<Result<Unit>> {
        updating = true
        return liveData {
            emit(
                ServiceLocator.requestsRepository().deleteBookmark(id)
            )
        }
    }
    fun deleteFollowing(following: Following) = liveData {
        emit(
            ServiceLocator.requestsRepository().deleteFollowing(following)
        )
    }

    /**
     * Calls the newsletter API through services() directly, unlike the other newsletter call,
     * which goes through the repository.
     */
    fun deleteNewsLetter(unsubscribeId: String) = liveData {
        emit(
            ServiceLocator.services().newsletterApi().deleteNewsLetter(unsubscribeId)
        )
    }

    fun loadAccount() = liveData {
        emit(
            ServiceLocator.gigyaManager().getAccount()
        )
    }

    /**
     * The offset is sent as the page parameter; feeding the same number to mergeBookmarks makes
     * page 0 replace the cached bookmarks and higher pages append to them.
     */
    fun loadBookmark(topicType: String?, offset: Int) = liveData {
        emit(
            ServiceLocator.services().myHomeApi().getBookmark(
                type = topicType,
                page = offset
            )
        )
    }

    fun loadFollowing() = liveData {
        emit(
            ServiceLocator.services().myHomeApi().getFollowing()
        )
    }

    fun loadIdBookmarkList() = liveData {
        emit(
            ServiceLocator.services().myHomeApi().getIdBookmarkedList()
        )
    }

    fun loadNewsletter() = liveData {
        emit(
            ServiceLocator.requestsRepository().getNewsletters()
        )
    }

    fun loadSuggestions(loadPopular : Boolean) = liveData {
        emit(
            ServiceLocator.requestsRepository().getSuggestions(loadPopular)
        )
    }

    /**
     * Returns at the first section that has content. The followed-topic suggestions count as soon
     * as their list is non-null, even when empty. Newsletter, bookmarks and following are not
     * checked.
     */
    fun hasContent(): Boolean {
        if (!suggestions?.articles.isNullOrEmpty()) {
            return true
        }
        if (suggestionsFollowing?.followedContent!=null) {
            return true
        }
        if (!comments?.result.isNullOrEmpty()) {
            return true
        }
        if (!popular?.articles.isNullOrEmpty()) {
            return true
        }
        if (!hourXHour?.results.isNullOrEmpty()) {
            return true
        }

        return false
    }
}
