/*
 * Shows a signed-in user's saved bookmarks as a paged list filtered by chip tabs, or a login and
 * signup prompt when hasGigyaId() is false. onResume starts a load and rebuilds the tabs.
 * loadBookmarks asks the view model for a page, onLoaded merges it into viewModel.bookmarks, and
 * renderList turns a response into adapter items. The view model is scoped to the parent fragment,
 * so bookmarks and the ready and updating flags are held there, outside this fragment. Tab changes
 * and endless scrolling both go back through loadBookmarks, where offset 0 clears the cached list.
 * Read and delete results edit the cached savedInfo in place and then re-render.
 */
package app.myhome

import analytics.AnalyticsTracker
import analytics.ScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import app.consent2.withQueryParam
import app.consent2.fadeInWithFade
import app.consent2.hasGigyaId
import app.consent2.navigateDirection
import app.consent2.observeRawInFragment
import app.consent2.observeResultInFragment
import app.consent2.showDialogWithButtons
import app.items.ActionItem
import app.items.BookmarkItem2
import app.items.DualActionItem
import app.network.RemoteConfig
import app.R.color as AppColors
import app.R.layout as LayoutIds
import app.R.string as StringIds
import app.ui.binding.ChipListBinding
import com.solmevo.repubblica.network.models.Bookmark
import com.solmevo.repubblica.network.models.BookmarkResponse
import com.solmevo.repubblica.network.models.BookmarkTab
import com.solmevo.repubblica.network.models.ToolbarConfig
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.util.Locale
import ui.base.BaseFragment2
import ui.recycler.BindableItem
import ui.recycler.EndlessScrollListener
import ui.recycler.SectionAdapter

class MyHomeFragment : BaseFragment2() {

    override val defaultName: String = "app://newsapp.example/myhome/salvati"
    override val className: String = MyHomeFragment::class.toString()
    override val screenName: String = "homepage_sezione_lista"

    /**
     * Inflated once per fragment instance with no parent view, so the same binding root is
     * returned on every onCreateView.
     */
    private val binding by lazy { inflateBinding() }

    /**
     * The view model is shared with the parent fragment; requireParentFragment throws if this
     * fragment has no parent.
     */
    private val viewModel by viewModels<MyHomeViewModel>(ownerProducer = ::requireParentViewModelOwner)

    private val adapter = SectionAdapter()
    /**
     * Null means no tab is chosen yet, which isAllTab treats as the "all" tab.
     */
    private var currentTab: BookmarkTab? = null
    /**
     * Kept in RemoteConfig order so that onTabChecked can map a checked chip id back to the
     * BookmarkTab stored in its tag.
     */
    private val chips = arrayListOf<Chip>()

    private val scrollListener = EndlessScrollListener(
        headerCount = 0,
        onLoadMore = ::onLoadMore
    )

    /**
     * Loads another page only while fewer rows than the server total are shown, passing item as
     * the offset; for example, count 20 with totalCount 45 loads, but count 45 stops.
     */
    private fun onLoadMore(item: Int, count: Int) {
        // With nothing cached the total is 0, so scrolling triggers no load.
        val totalCount = viewModel.bookmarks?.totalCount ?: 0
        if (count < totalCount) {
            loadBookmarks(false, currentTab?.type, item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout = binding.root

    override fun onResume() {
        super.onResume()
        if (hasGigyaId()) {
            // Only the first load with nothing cached shows the progress spinner, yet offset 0
            // still makes onLoaded replace the cached list.
            loadBookmarks(
                requestFirstPage = viewModel.bookmarks == null,
                tabType = currentTab?.type,
                offset = 0
            )
            renderTabs()
        } else {
            // Logged out, no request is made; renderList builds the login and signup prompt.
            renderList(viewModel.bookmarks, null)
        }
        trackScreen()
    }

    override fun applyToolbarConfig(toolbarConfig: ToolbarConfig) = configureToolbar(toolbarConfig)

    /**
     * The default leaves the toolbar unchanged.
     */
    protected open fun configureToolbar(toolbarConfig: ToolbarConfig) {}

    private fun inflateBinding(): ChipListBinding {
        return ChipListBinding.inflate(LayoutInflater.from(context))
    }

    private fun renderList(response: BookmarkResponse?, readItem: String?) {
        val items = arrayListOf<BindableItem<*, *>>()

        // Attaches the adapter and scroll listener only once; repeating this on every render would
        // add more scroll listeners and fire more page loads.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addOnScrollListener(scrollListener)
        }

        // The content is shown when signed in and either bookmarks exist or a specific tab is
        // chosen, so an empty "all" tab hides it.
        binding.contentLayout.visibility = if (hasGigyaId() && (
                    response?.savedInfo?.isNotEmpty() == true || !isAllTab())
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (hasGigyaId()) {
            // The empty-state text differs between the "all" tab and a specific tab.
            if (response?.savedInfo.isNullOrEmpty()) {
                items.add(
                    ActionItem(
                        title = getString(
                            if (isAllTab()) StringIds.my_home_empty_all_title else StringIds.my_home_empty_tab_title
                        ),
                        description = getString(
                            if (isAllTab()) StringIds.my_home_empty_all_message else StringIds.my_home_empty_tab_message
                        )
                    )
                )
            } else {
                items.addAll(
                    (response?.savedInfo ?: emptyList()).map {
                        // isLoading marks only the row whose id matches readItem, which
                        // onDeleteResult sets while a delete is running.
                        BookmarkItem2(
                            BookmarkUiModel(
                                bookmark = it,
                                isLoading = it.id == readItem,
                                onBookmarkClickListener = ::onBookmarkClickListener,
                                onBookmarkDeleteListener = ::onBookmarkDeleteListener
                            )
                        )
                    }
                )
            }
        } else {
            items.add(
                DualActionItem(
                    title = getString(StringIds.my_home_logged_out_title),
                    description = getString(StringIds.my_home_logged_out_message),
                    primaryText = getString(StringIds.my_home_logged_out_primary_button),
                    secondaryText = getString(StringIds.my_home_logged_out_secondary_button),
                    primaryAction = ::onSignupClickListener,
                    secondaryAction = ::onLoginClickListener
                )
            )
        }
        // refreshList runs after the adapter has committed the new list.
        adapter.submitList(items) { refreshList() }
    }

    private fun refreshList() {
        binding.recyclerView.fadeInWithFade(binding.root)
        // Jumps to the top only once the view model reports ready; updating is cleared after every
        // render.
        if (viewModel.ready) {
            binding.recyclerView.scrollToPosition(0)
        }
        viewModel.updating = false
    }

    // No tab selected counts as the "all" tab
    private fun isAllTab() = currentTab?.id == null || currentTab?.id == "all"

    /**
     * Opens the detail screen with a "ref" query parameter; without a url nothing opens, but an
     * unread bookmark is still marked read.
     */
    private fun onBookmarkClickListener(item: Bookmark, suggestionType: MyHomeViewModel.Section2? = null) {
        item
            .url
            ?.withQueryParam("ref", "my_home_salvati")
            ?.let {
                findNavController().navigateDirection(MyHomeDirections.toDetail(it))
            }
        // isRead == false skips both true and null; a null id is sent as an empty string.
        if (item.isRead == false) {
            updateBookmarkState(item.id ?: "")
        }
    }

    /**
     * Deletes only after the dialog's positive button; with no activity no dialog is shown.
     */
    private fun onBookmarkDeleteListener(
        item: Bookmark
    ) = activity?.showDialogWithButtons(
        title = getString(StringIds.bookmark_delete_title),
        msg = getString(StringIds.bookmark_delete_message),
        onPositive = {
            confirmDelete(item)
        },
        positiveButtonText = getString(StringIds.dialog_positive_button),
        negativeButtonText = getString(StringIds.dialog_negative_button)
    )

    private fun updateBookmarkState(id: String) {
        viewModel
            .readBookmark(id)
            .observeRawInFragment(this) {
                onBookmarkUpdated(id, it)
            }
    }

    private fun onBookmarkUpdated(
        id: String,
        result: Unit
    ) {
        // Finds the position of the bookmark with this id in the cached savedInfo.
        val item = viewModel.bookmarks
            ?.savedInfo
            ?.withIndex()
            ?.find { it.value?.id == id }
            ?.index
        item?.let { it ->
            viewModel.bookmarks?.savedInfo?.let { savedInfo ->
                if (it >= 0) {
                    // Replaces the element with a copy marked read, which requires savedInfo to be
                    // a mutable list.
                    savedInfo[it] = savedInfo[it].copy(isRead = true)
                }
            }
        }
        renderList(viewModel.bookmarks, null)
    }


    /**
     * Rebuilds every chip from RemoteConfig on each resume; the checked chip is the current tab,
     * or the default tab when none is chosen.
     */
    private fun renderTabs() {
        binding.chipGroup.removeAllViews()
        chips.clear()
        RemoteConfig.bookmarkTabList.forEach {
            val chip = LayoutInflater.from(activity).inflate(
                LayoutIds.item_bookmark_tab_chip, null, false
            ) as Chip?
            chip?.text = it.localizedName?.get(Locale.getDefault().language) ?: ""
            // The chip id is the tab's displayOrderId, or 0; tabs sharing an id resolve to the
            // first of them in onTabChecked.
            chip?.id = it.displayOrderId ?: 0
            chip?.tag = it
            chip?.isChecked = if (currentTab != null) {
                currentTab?.displayOrderId == it.displayOrderId
            } else {
                it.isDefault == true
            }
            chip?.let { c -> chips.add(c) }
        }
        chips.forEach { binding.chipGroup.addView(it) }
        binding.chipGroup.setOnCheckedStateChangeListener(::onTabChecked)
    }

    private fun onTabChecked(group: ChipGroup, checkedIds: List<Int>) {
        val tab = chips.firstOrNull {
            it.id == checkedIds.firstOrNull()
        }?.tag
        // Unchecking every chip gives a null tab, so the "all" tab is loaded.
        currentTab = if (tab is BookmarkTab) tab else null
        loadBookmarks(
            requestFirstPage = true,
            tabType = currentTab?.type,
            offset = 0
        )
    }

    private fun requireParentViewModelOwner(): ViewModelStoreOwner = requireParentFragment()

    /**
     * Logs a screen view on every resume.
     */
    private fun trackScreen() {
        AnalyticsTracker.logScreenView(
            ScreenData(
                defaultName,
                className,
                pageType = screenName,
                article_cat_3 = "myhome newsapp"
            )
        )
    }

    private fun onLoginClickListener() {
        // Login and registration are opened through deep links handled by notifyDeepLinkReceived.
        notifyDeepLinkReceived("dsh://open/login")
    }

    private fun onSignupClickListener() {
        notifyDeepLinkReceived("dsh://open/register")
    }

    private fun loadBookmarks(
        requestFirstPage: Boolean,
        tabType: String?,
        offset: Int,
    ) {
        // onDismiss reports the loading state to the spinner; a failed result reaches onLoaded as
        // a null response.
        viewModel
            .loadBookmark(
                topicType = tabType
                , offset = offset
            ).observeResultInFragment(
                fragment = this
                , onDismiss = { updateProgress(requestFirstPage, it) }
            ) { onLoaded(offset, it.getOrNull()) }
    }

    private fun updateProgress(requestFirstPage: Boolean, loading: Boolean) {
        // The spinner shows only for first-page loads, never for later pages.
        binding.progressIndicator.isVisible = loading && requestFirstPage
    }

    private fun onLoaded(
        offset: Int,
        response: BookmarkResponse?
    ) {
        // A first-page response resets paging and drops the cached bookmarks before merging, so a
        // new tab's list does not mix with the old one.
        if (offset == 0) {
            scrollListener.reset()
            viewModel.bookmarks = null
        }
        viewModel.mergeBookmarks(response, offset)
        // The list is built from this page's response as received.
        renderList(response, null)
    }

    
    private fun deleteBookmark(id: String) {
        viewModel
            .deleteBookmark(id)
            .observeRawInFragment(
                this
                , onDismiss = { onDeleteResult(id, it) }
            ) { onDeleted(id, it) }
    }

    private fun onDeleteResult(id: String, loading: Boolean) {
        // While the delete is in flight, the bookmark's row is shown as loading.
        renderList(viewModel.bookmarks, if (loading) id else null)
    }

    private fun onDeleted(id : String, result: Unit) {
        // Removes the deleted bookmark from the cached list in place before re-rendering.
        viewModel.bookmarks?.savedInfo?.removeIf { it.id == id }
        renderList(viewModel.bookmarks, null)
    }

    private fun confirmDelete(item: Bookmark) {
        // A bookmark without an id is not deleted.
        if (item.id != null) {
            deleteBookmark(item.id!!)
        }
    }

}
