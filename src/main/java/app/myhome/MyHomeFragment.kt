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
import app.app.consent2.addQueryParam
import app.app.consent2.fadeInDefault
import app.app.consent2.hasGigyaId
import app.app.consent2.navigateSafe
import app.app.consent2.observeResultFromFragment
import app.app.consent2.observeResultWithCallbacks
import app.app.consent2.showDialogWithButtonsDefault
import app.items.ActionItem
import app.items.BaseItem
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
import ui.recycler.EndlessScrollListener
import ui.recycler.SectionAdapter

class MyHomeFragment : BaseFragment2() {

    override val defaultName: String = "app://newsapp.example/myhome/salvati"
    override val className: String = MyHomeFragment::class.toString()
    override val screenName: String = "homepage_sezione_lista"

    private val binding by lazy { inflateBinding() }

    /**
     * The view model is owned by the parent fragment, so cached bookmarks outlive this fragment's
     * view and are what onResume checks to decide whether a first page is needed.
     */
    private val viewModel by viewModels<MyHomeViewModel>(ownerProducer = ::requireParentViewModelOwner)

    private val adapter = SectionAdapter()
    private var currentTab: BookmarkTab? = null
    private val chips = arrayListOf<Chip>()

    private val scrollListener = EndlessScrollListener(
        itemsOffset = 0,
        onLoadMore = ::onLoadMore
    )

    /**
     * Pages only while fewer rows have been counted than the server total. With nothing cached the
     * total is 0, so scrolling never loads. For example, 20 of 45 loaded asks for the next page at
     * offset item.
     */
    private fun onLoadMore(item: Int, count: Int) {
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
            // Always restarts from offset 0. The spinner appears only when nothing is cached yet.
            loadBookmarks(
                requestFirstPage = viewModel.bookmarks == null,
                tabType = currentTab?.type,
                offset = 0
            )
            renderTabs()
        } else {
            renderList(viewModel.bookmarks, null)
        }
        trackScreen()
    }

    override fun applyToolbarConfig(toolbarConfig: ToolbarConfig) = configureToolbar(toolbarConfig)

    protected open fun configureToolbar(toolbarConfig: ToolbarConfig) {}

    private fun inflateBinding(): ChipListBinding {
        return ChipListBinding.inflate(LayoutInflater.from(context))
    }

    private fun renderList(response: BookmarkResponse?, readItem: String?) {
        val items = arrayListOf<BaseItem<*>>()

        // renderList runs on every load, click and delete. The adapter and scroll listener are
        // attached once, because a second listener would fire onLoadMore twice per scroll.
        if (binding.rec.adapter == null) {
            binding.rec.adapter = adapter
            binding.rec.addOnScrollListener(scrollListener)
        }

        // Logged in, the header (with the tab chips) stays visible on an empty non-"all" tab so
        // the user can switch back. It hides only when the "all" tab has no bookmarks.
        binding.header.visibility = if (hasGigyaId() && (
                    response?.savedInfo?.isNotEmpty() == true || !isAllTab())
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (hasGigyaId()) {
            if (response?.savedInfo.isNullOrEmpty()) {
                items.add(
                    ActionItem(
                        mainText = getString(
                            if (isAllTab()) StringIds.my_home_empty_all_title else StringIds.my_home_empty_tab_title
                        ),
                        secondaryText = getString(
                            if (isAllTab()) StringIds.my_home_empty_all_message else StringIds.my_home_empty_tab_message
                        ),
                        backgroundColor = AppColors.my_home_item_color,
                        textColor = AppColors.my_home_item_color
                    )
                )
            } else {
                items.addAll(
                    (response?.savedInfo ?: emptyList()).map {
                        BookmarkItem2(
                            BookmarkUiModel(
                                bookmark = it,
                                readingNow = it.id == readItem,
                                onBookmarkClick = ::onBookmarkClickListener,
                                onBookmarkDelete = ::onBookmarkDeleteListener
                            )
                        )
                    }
                )
            }
        } else {
            items.add(
                DualActionItem(
                    mainText = getString(StringIds.my_home_logged_out_title),
                    secondaryText = getString(StringIds.my_home_logged_out_message),
                    primaryButtonText = getString(StringIds.my_home_logged_out_primary_button),
                    secondaryButtonText = getString(StringIds.my_home_logged_out_secondary_button),
                    onPrimaryButtonClick = ::onSignupClickListener,
                    onSecondaryButtonClick = ::onLoginClickListener,
                    backgroundColor = AppColors.my_home_item_color,
                    textColor = AppColors.my_home_item_color
                )
            )
        }
        // The callback runs after the diff is applied, so fading in and scrolling act on the new
        // rows.
        adapter.submitList(items) { refreshList() }
    }

    private fun refreshList() {
        binding.rec.fadeInDefault(binding.root)
        // Every render ends by clearing the updating flag. The jump to the top happens only when
        // the view model reports ready.
        if (viewModel.isReady()) {
            binding.rec.scrollToPosition(0)
        }
        viewModel.setUpdating(false)
    }

    // No tab selected counts as the "all" tab
    private fun isAllTab() = currentTab?.id == null || currentTab?.id == "all"

    private fun onBookmarkClickListener(item: Bookmark, suggestionType: MyHomeViewModel.SuggestionType? = null) {
        item
            .url
            ?.addQueryParam("ref", "my_home_salvati")
            ?.let {
                findNavController().navigateSafe(MyHomeDirections.actionOpenContent(it))
            }
        // Only an explicit false marks the bookmark read. Null leaves it alone.
        if (item.isRead == false) {
            updateBookmarkState(item.id ?: "")
        }
    }

    private fun onBookmarkDeleteListener(
        item: Bookmark
    ) = activity?.showDialogWithButtonsDefault(
        title = getString(StringIds.bookmark_delete_title),
        message = getString(StringIds.bookmark_delete_message),
        onPositiveButtonClick = {
            confirmDelete(item)
        },
        buttonPositive = getString(StringIds.dialog_positive_button),
        buttonNegative = getString(StringIds.dialog_negative_button)
    )

    private fun updateBookmarkState(id: String) {
        viewModel
            .readBookmark(id)
            .observeResultFromFragment(this, onSuccess = {
                onBookmarkUpdated(id, it)
            })
    }

    private fun onBookmarkUpdated(
        id: String,
        result: Unit
    ) {
        val item = viewModel.bookmarks
            ?.savedInfo
            ?.withIndex()
            ?.find { it.value?.id == id }
            ?.index
        item?.let { it ->
            viewModel.bookmarks?.savedInfo?.let { savedInfo ->
                if (it >= 0) {
                    // Updates the cached entry in place, then re-renders from the cache without
                    // refetching.
                    savedInfo[it] = savedInfo[it].copy(isActivated = true)
                }
            }
        }
        renderList(viewModel.bookmarks, null)
    }


    private fun renderTabs() {
        // renderTabs runs on every resume, so the old chips are dropped before rebuilding.
        binding.chipGroup.removeAllViews()
        chips.clear()
        RemoteConfig.bookmarkTabList.forEach {
            val chip = LayoutInflater.from(activity).inflate(
                LayoutIds.item_bookmark_tab_chip, null, false
            ) as Chip?
            chip?.text = it.localizedName?.get(Locale.getDefault().language) ?: ""
            // Tabs without displayOrderId all get chip id 0, and onTabChecked then resolves to the
            // first such chip.
            chip?.id = it.displayOrderId ?: 0
            chip?.tag = it
            // Reselects the previous tab by displayOrderId when one was chosen. Otherwise the tab
            // flagged isDefault is checked.
            chip?.isChecked = if (currentTab != null) {
                currentTab?.displayOrderId == it.displayOrderId
            } else {
                it.isDefault == true
            }
            chip?.let { c -> chips.add(c) }
        }
        chips.forEach { binding.chipGroup.addView(it) }
        // The listener is attached after the chips are added with their checked state, so
        // restoring the selection does not trigger an extra load.
        binding.chipGroup.setOnCheckedStateChangeListener(::onTabChecked)
    }

    private fun onTabChecked(group: ChipGroup, checkedIds: List<Int>) {
        val tab = chips.firstOrNull {
            it.id == checkedIds.firstOrNull()
        }?.tag
        // An empty selection or a chip without a BookmarkTab tag leaves currentTab null, which
        // isAllTab treats as "all".
        currentTab = if (tab is BookmarkTab) tab else null
        loadBookmarks(
            requestFirstPage = true,
            tabType = currentTab?.type,
            offset = 0
        )
    }

    private fun requireParentViewModelOwner(): ViewModelStoreOwner = requireParentFragment()

    private fun trackScreen() {
        AnalyticsTracker.trackPage(
            ScreenData(
                defaultName,
                className,
                section = screenName,
                pageType = "myhome newsapp"
            )
        )
    }

    private fun onLoginClickListener() {
        openUrl("dsh://open/login")
    }

    private fun onSignupClickListener() {
        openUrl("dsh://open/register")
    }

    private fun loadBookmarks(
        requestFirstPage: Boolean,
        tabType: String?,
        offset: Int,
    ) {
        viewModel
            .loadBookmark(
                topicType = tabType
                , offset = offset
            ).observeResultWithCallbacks(
                fragment = this
                , onLoading = { updateProgress(requestFirstPage, it) }
                , onSuccess = { onLoaded(offset, it.getOrNull()) }
            )
    }

    private fun updateProgress(requestFirstPage: Boolean, loading: Boolean) {
        // The spinner shows only for a first-page load, so paging in more rows stays silent.
        binding.progress.isVisible = loading && requestFirstPage
    }

    private fun onLoaded(
        offset: Int,
        response: BookmarkResponse?
    ) {
        // Offset 0 means a refresh or a tab change. Clearing the cache and the scroll listener
        // first makes the new page replace the old rows instead of appending to them.
        if (offset == 0) {
            scrollListener.reset()
            viewModel.setBookmarks(null)
        }
        viewModel.mergeBookmarks(response, offset)
        renderList(response, null)
    }

    
    private fun deleteBookmark(id: String) {
        viewModel
            .deleteBookmark(id)
            .observeResultFromFragment(
                this
                , onLoading = { onDeleteResult(id, it) }
                , onSuccess = { onDeleted(id, it) }
            )
    }

    /**
     * While the delete is in flight, its id is passed as readItem, so that row renders with
     * readingNow set. When loading ends, null clears it.
     */
    private fun onDeleteResult(id: String, loading: Boolean) {
        renderList(viewModel.bookmarks, if (loading) id else null)
    }

    private fun onDeleted(id : String, result: Unit) {
        // On success the row is dropped from the local cache rather than reloaded.
        viewModel.bookmarks?.savedInfo?.removeIf { it.id == id }
        renderList(viewModel.bookmarks, null)
    }

    private fun confirmDelete(item: Bookmark) {
        // A bookmark without an id cannot be deleted and is ignored.
        if (item.id != null) {
            deleteBookmark(item.id!!)
        }
    }

}
