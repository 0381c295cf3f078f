package app.myhome

import android.view.View
import com.solmevo.repubblica.network.models.Bookmark

/**
 * The generated equals still compares every property, listeners included, so models with one
 * bookmark hash alike but are equal only when all fields match.
 */
data class BookmarkUiModel(
    val bookmark: Bookmark,
    val isLoading: Boolean? = false,
    val onBookmarkClickListener: (Bookmark, MyHomeViewModel.Section2?) -> Unit,
    val onBookmarkDeleteListener: (Bookmark) -> Unit,
    val suggestionType: MyHomeViewModel.Section2? = null,
    val isLastItem: Boolean? = null,
    val onAddTooltip: ((View) -> Unit)? = null,
    val onAddBookmarkTooltip: ((View) -> Unit)? = null
) {
    // Hash only by the bookmark; the listeners and UI state are left out.
    override fun hashCode(): Int = bookmark.hashCode()
}
