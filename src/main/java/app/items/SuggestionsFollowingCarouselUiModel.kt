/*
 * Holds the data for one carousel row: its bookmarks, header texts and icons, the id of a loading
 * bookmark, and the callbacks the delegate calls on clicks, deletes and tooltips.
 */
package app.items

import android.view.View
import app.myhome.MyHomeViewModel
import com.solmevo.repubblica.network.models.Bookmark
import com.skydoves.balloon.Balloon

data class SuggestionsFollowingCarouselUiModel(
    val id: String = "suggestion_following_carousel",
    val title: String? = null,
    val bookmarks: List<Bookmark>,
    val isLoadingBookmarkId: String? = null,
    val onBookmarkClickListener: (Bookmark, MyHomeViewModel.Section2?) -> Unit,
    val onRemoveBookmarkClickListener: (Bookmark, MyHomeViewModel.Section2) -> Unit,
    val suggestionType: MyHomeViewModel.Section2,
    val settingsLabel: String? = null,
    val settingsIcon: Int? = null,
    val settingsClickListener: ((MyHomeViewModel.Section2) -> Unit)? = null,
    val titleIcon: Int? = null,
    val titleClickListener: ((MyHomeViewModel.Section2) -> Unit)? = null,
    val addTooltip: (Balloon, View) -> Unit,
    val addBookmarkTooltip: (View) -> Unit,
) {
    /**
     * Only id and title feed the hash, so rows with equal id and title but different bookmarks
     * hash alike; equals still compares every property, including the callbacks.
     */
    override fun hashCode(): Int {
        return (id + title).hashCode()
    }
}
