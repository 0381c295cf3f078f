/*
 * Builds the "my home" suggestions list in a recycler view from responses loaded through a view
 * model that is shared with the parent fragment. On each resume, a user with a Gigya id goes
 * through an account load and then a suggestion load. The suggestion results are stored on the
 * view model and handed to buildSections, while any other user gets a register/login card straight
 * away. Bookmark toggles save or delete the item, reload the bookmarked id list, update the view
 * model's lists, and rebuild the sections from the stored responses. Link taps become deep links
 * tagged with a per-section ref parameter, and bookmark tooltips are capped at two.
 */
package app.myhome

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.consent2.createIconBalloon
import app.consent2.fadeInWithFade
import app.consent2.hasGigyaId
import app.consent2.navigateDirection
import app.consent2.observeRawInFragment
import app.consent2.observeResultInFragment
import app.consent2.showAlertDialog
import app.consent2.withQueryParam
import app.R.color as AppColors
import app.R.drawable as AppConstants
import core.ServiceLocator
import app.R.string as StringIds
import app.items.ActionItem
import app.items.DualActionItem
import app.items.SuggestionHeaderItem
import app.items.SuggestionsFollowingCarouselDelegate
import app.items.SuggestionsFollowingCarouselUiModel
import app.items.SuggestionsSectionHeaderUiModel
import app.network.RemoteConfig
import app.ui.binding.ProgressListBinding2
import analytics.AnalyticsTracker
import analytics.ScreenData
import com.solmevo.repubblica.network.models.Bookmark
import com.solmevo.repubblica.network.models.CommentResponse
import com.solmevo.repubblica.network.models.GigyaPreference
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.network.models.HourXHourResponse
import com.solmevo.repubblica.network.models.SuggestionFollowingResponse
import com.solmevo.repubblica.network.models.SuggestionResponse
import com.solmevo.repubblica.network.models.ToolbarConfig
import com.skydoves.balloon.Balloon
import kotlinx.coroutines.launch
import ui.base.BaseFragment
import ui.recycler.BindableItem
import ui.recycler.GridSpacingDecoration
import ui.recycler.SectionAdapter
import app.myhome.MyHomeViewModel.Section2 as SuggestionType

class MyHomeSuggestionFragment : BaseFragment() {

    /**
     * KClass.toString gives the qualified name prefixed with "class ", and that full string is
     * what getClassName reports as the screen class.
     */
    private val className = MyHomeSuggestionFragment::class.toString()
    private val screenName = "homepage_sezione"
    /**
     * Inflated on first access from the fragment's context and then kept, so every onCreateView
     * call on this instance returns the same root view.
     */
    private val binding by lazy { ProgressListBinding2.inflate(LayoutInflater.from(context)) }
    /**
     * Scoped to the parent fragment, so this fragment gets the same view model instance as any
     * other child that asks that parent for it, and the stored responses outlive this fragment's
     * view.
     */
    private val viewModel: MyHomeViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Created once per fragment and attached to the recycler view only on the first buildSections
     * call.
     */
    private val adapter = SectionAdapter()
    /**
     * Maps each queued balloon to its anchor view. Its size is what enforces the maxTooltips cap,
     * and its insertion order sets the order in which balloons are shown.
     */
    private val tooltips = mutableMapOf<Balloon,View>()
    private val maxTooltips = 2


    fun setupToolbar(toolbarConfig: ToolbarConfig) {
        // This page does not customize the toolbar.
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): ConstraintLayout {
        // The first call here triggers the lazy inflation of the binding.
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment reloads data. Without a Gigya id,
        // buildSections runs with the view model's stored responses, and its own hasGigyaId check
        // then selects the logged-out card.
        if (hasGigyaId()) {
            observeLoadingState()
        } else {
            buildSections()
        }
        // Logged on every resume, before either asynchronous load has finished.
        trackScreenView()
    }

    fun getClassName(): String {
       return className
    }

    fun getScreenName(): String {
        return screenName
    }

    fun getDefaultName(): String {
        // Only an account that is explicitly opted in gets the "si" name. A null account or an
        // opted-out one both get the "no" name.
        return if (ServiceLocator.currentAccount()?.isOptedIn == true) {
            "app://repubblica/myhome/si-consigliati"
        } else {
            "app://repubblica/myhome/no-consigliati"
        }
    }

    private fun observeLoadingState() {
        // The progress indicator is toggled through the onDismiss callback, and showError is
        // passed as false for this load.
        viewModel.loadAccount().observeResultInFragment(
            this,
            onDismiss = ::setProgressVisible,
            showError = false
        ) {
            // A failed account load does not stop the chain: suggestions are still requested, with
            // isLoggedin set to false.
            loadSuggestions(it.isSuccess)
        }
    }


    /**
     * Defaults to true, which is the value used when submitRequest reloads after a preference
     * update.
     */
    private fun loadSuggestions(isLoggedin: Boolean = true) {
        viewModel.loadSuggestions(isLoggedin).observeResultInFragment(
            this,
            onDismiss = ::setLoadingVisible,
            showError = false
        ) { result ->
            val data = result.getOrNull()

            // Storing the responses here lets later buildSections calls with default arguments,
            // such as the one after a bookmark update, redraw without refetching. A failed load
            // stores nulls over the previous values.
            viewModel.apply {
                suggestions = data?.suggestionResponse
                suggestionsFollowing = data?.suggestionFollowingResponse
                comments = data?.commentResponse
                popular = data?.popularResponse
                hourXHour = data?.hourXHourResponse
            }

            buildSections(
                suggestions = data?.suggestionResponse,
                suggestionsFollowing = data?.suggestionFollowingResponse,
                comments = data?.commentResponse,
                popular = data?.popularResponse,
                hourXHour = data?.hourXHourResponse,
                isLoggedIn = isLoggedin
            )
        }
    }



    /**
     * Serves as the onDismiss callback of the suggestion load. setProgressVisible does the same
     * job for the account load and drives the same indicator.
     */
    private fun setLoadingVisible(isLoaging: Boolean) {
        binding.progressIndicator.visibility = if (isLoaging) View.VISIBLE else View.GONE
    }

    private fun setProgressVisible(isLoading: Boolean) {
        binding.progressIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun submitRequest(data: GigyaPreferences) {
         // The callback does not inspect the outcome, so suggestions are reloaded, with isLoggedin
         // true, whether or not the preference update succeeded.
         viewModel.updateAccountPreferences(data).observeRawInFragment(
            this,
        ) {
            loadSuggestions()
        }
    }

    private fun appendReferrer(url: String, type: SuggestionType?): String {
        // A null section type leaves the URL untouched.
        if (type == null) return url
        // Each known section gets its own ref value, and any other enum constant falls to
        // "not-set". For example, a POPULAR tile on a URL gets ref=my_home_sl_visti added through
        // withQueryParam.
        val referrer = when (type) {
            SuggestionType.SUGGESTION_FOLLOWING -> "my_home_sl_autori"
            SuggestionType.SUGGESTION -> "my_home_cons"
            SuggestionType.POPULAR -> "my_home_sl_visti"
            SuggestionType.COMMENT -> "my_home_sl_comm"
            SuggestionType.HOUR_X_HOUR -> "my_home_sl_ora"
            SuggestionType.GAMES -> "my_home_sl_giochi"
            else -> "not-set"
        }
        return url.withQueryParam("ref", referrer)
    }

    private fun openSuggestionLink(bookmark: Bookmark,type: SuggestionType?) {
        val isDeepLink = RemoteConfig.deepLinkIdentifier.matches(bookmark.url.toString())
        val url = if (isDeepLink) {
            appendReferrer(bookmark.url.toString(), type)
        } else {
            "dsh://open/link?url=" + bookmark.url?.let { appendReferrer(it,type) }.orEmpty()
        }
        // Both branches end with the same hand-off of the final string to notifyDeepLinkReceived.
        notifyDeepLinkReceived(url)
    }

    /**
     * Shows the info dialog of the "following" section.
     */
    private fun showFollowingDialog(type: SuggestionType) {
        // activity is null when the fragment is detached, and in that case no dialog is shown. The
        // other two info dialogs follow the same pattern.
        activity?.let { activity ->
            activity.showAlertDialog(
                title = getString(StringIds.myHomeFollowingInfoTitle),
                msg = getString(StringIds.myHomeFollowingInfoMessage),
                positiveText = getString(StringIds.dialogOk)
            )
        }
    }

    /**
     * Shows the info dialog of the "hour by hour" section.
     */
    private fun showHourXHourDialog(type: SuggestionType) {
        activity?.let { activity ->
            activity.showAlertDialog(
                title = getString(StringIds.myHomeHourXHourInfoTitle),
                msg = getString(StringIds.myHomeHourXHourInfoMessage),
                positiveText = getString(StringIds.dialogOk)
            )
        }
    }

    /**
     * Shows the info dialog of the suggestions section.
     */
    private fun showSignupDialog(type: SuggestionType) {
        activity?.let { activity ->
            activity.showAlertDialog(
                title = getString(StringIds.myHomeSuggestionsInfoTitle),
                msg = getString(StringIds.myHomeSuggestionsInfoMessage),
                positiveText = getString(StringIds.dialogOk)
            )
        }
    }
    private fun navigateToSettings(type: SuggestionType?) {
        // Every settings button, whatever its section type, leads to the same settings
        // destination.
        findNavController().navigateDirection(MyHomeDirections.actionToSettings())
    }

    /**
     * Removes the bookmark when it is already saved, otherwise saves it.
     */
    private fun onRemoveBookmarkClick(bookmark: Bookmark, type: SuggestionType? = SuggestionType.SUGGESTION) {
        // A bookmark without an id is ignored. An isBookmarked value of null counts as not
        // bookmarked, so the bookmark is saved.
        val id = bookmark.id
        if (id != null) {
            if (bookmark.isBookmarked == true) {
                deleteBookmark(id, type)
            } else {
                addBookmark(bookmark,type)
            }
        }
    }

    /**
     * Shared completion step of deleteBookmark and addBookmark. The flag passed to updateLists is
     * true only when the mutation succeeded and the bookmarked id list also reloaded successfully;
     * a failed reload passes a null list.
     */
    private fun updateBookmark(
        id: String,
        type: SuggestionType?,
        isSuccess: Boolean,
    ) {
        viewModel.loadIdBookmarkList().observeResultInFragment(
            this,
            false,
            showError = false
        ) { result ->
            viewModel.updateLists(
                result.getOrNull(),
                type,
                id,
                isSuccess && result.isSuccess
            )

            // Called with default arguments, so the sections are rebuilt from the responses stored
            // on the view model with isLoggedIn true.
            buildSections()
        }
    }

    /**
     * Opens the registration deep link.
     */
    private fun openRegister() {
        notifyDeepLinkReceived("dsh://open/register")
    }

    /**
     * Opens the login deep link.
     */
    private fun openLogin() {
        notifyDeepLinkReceived("dsh://open/login")
    }

    /**
     * Grants the personalization consent and reloads the suggestions.
     */
    private fun onAcceptCpClick() {
        // After the update, submitRequest reloads the suggestions. With consent granted on an
        // opted-in account, buildSections shows the suggestion list in place of the consent card.
        submitRequest(
            data = GigyaPreferences(
                cpGedi = GigyaPreference(isConsentGranted = true),
                cpThirdParty = null
            )
        )
    }

    private fun deleteBookmark(id: String, type: SuggestionType?) {

        // updateBookmark runs on failure as well, carrying the failed status, so the list is
        // always refreshed after a delete attempt.
        viewModel.deleteBookmark(id).observeResultInFragment(
            this,
            false
        ) {
            updateBookmark(id, type, it.isSuccess)
        }
    }

    private fun addBookmark(bookmark: Bookmark,type: SuggestionType?) {
        // The id is already known to be non-null, because onRemoveBookmarkClick checks it before
        // calling this method.
        viewModel.saveBookmark(bookmark.id.toString()).observeResultInFragment(
            this,
            false
        ) {
           // A successful save is tracked and the "save" navigation trigger is recorded in the
           // same callback that refreshes the bookmark list.
           updateBookmark(bookmark.id.toString(), type, it.isSuccess)

            // The save is tracked only when it succeeded, although the list refresh above runs in
            // every case.
            if (it.isSuccess) {
                trackSave(bookmark)
                AnalyticsTracker.addNavigationTrigger("save")
            }
        }
    }

    private fun trackScreenView() {
        // The URI-style default name is logged as the screen name, and the fixed screenName
        // constant is logged as the page type.
        AnalyticsTracker.logScreenView(
            ScreenData(
                screenName = getDefaultName(),
                screenClass = getClassName(),
                pageType = screenName,
                int_content = "myhome repubblica"
            )
        )
    }

    private fun trackSave(bookmark: Bookmark) {
        // A bookmark without a URL is logged with the element "not-set".
        AnalyticsTracker.logSave(
            ScreenData(
                screenName = getDefaultName(),
                article_cat_1 = "my_home",
                pageType = screenName,
                element = bookmark.url ?: "not-set"
            )
        )
    }

    private fun addBookmarkTooltip(anchor: View) {
        // Checked before the delay, so several requests can pass this check while the tooltips are
        // still pending. addTooltip checks the cap again when each one actually arrives.
        if (tooltips.size >= maxTooltips) return
        // Posted to the main looper with a 1500 ms delay. runCatching absorbs failures that occur
        // by then, such as getString throwing because the fragment is no longer attached.
        Handler(Looper.getMainLooper()).postDelayed({
            runCatching {
                val balloon = anchor.createIconBalloon(
                    getString(StringIds.bookmarkTooltip),
                    type = "BOOKMARK"
                )
                addTooltip(balloon, anchor)
            }
        }, 1500L)
    }

    /**
     * Registers the balloon only while fewer than maxTooltips are stored. Once a second one is
     * added, the size check passes and both stored balloons are shown over their anchors in
     * insertion order.
     */
    private fun addTooltip(tooltip: Balloon, anchor: View) {
            if (tooltips.size < maxTooltips) {
                tooltips[tooltip] = anchor
                if(tooltips.size > 1){
                    // Launched in the fragment's lifecycle scope, so it is cancelled with the
                    // fragment. The awaitAlignTop calls run one after another in the coroutine.
                    lifecycleScope.launch {
                        tooltips.forEach {
                            it.key.awaitAlignTop(it.value)
                        }
                    }
                }
            }
    }

    /**
     * Every argument defaults to the value stored on the view model, so a call with no arguments
     * redraws from the last loaded data.
     */
    private fun buildSections(
        suggestions: SuggestionResponse? = viewModel.suggestions,
        suggestionsFollowing: SuggestionFollowingResponse? = viewModel.suggestionsFollowing,
        comments: CommentResponse? = viewModel.comments,
        popular: SuggestionResponse?  = viewModel.popular,
        hourXHour: HourXHourResponse?  = viewModel.hourXHour,
        routerAction: String? = null,
        isLoggedIn: Boolean = true
    ) {
        val items = mutableListOf<BindableItem<*, *>>()

        // Attaching the adapter and the spacing decoration only once keeps repeated rebuilds from
        // stacking another decoration, and its extra spacing, on each call.
        if(binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addItemDecoration(
                GridSpacingDecoration(
                    spacing = 16,
                    includeTop = true
                )
            )
        }

        // Without a Gigya id, only the register/login card is shown, whatever data is stored.
        if(hasGigyaId()) {
            // The empty card appears when there is no content and the user is opted in, has no
            // account, or went through a failed account load. An opted-out account with no content
            // skips it and gets the consent card in the else branch.
            if (viewModel.hasContent()==false &&
                (ServiceLocator.currentAccount()?.isOptedIn == true ||
                        ServiceLocator.currentAccount() == null ||
                            isLoggedIn == false)) {
                items.add(
                    ActionItem(
                        title = getString(StringIds.myHomeEmptyTitle),
                        description = getString(StringIds.myHomeEmptySubtitle)
                    )
                )
            } else {
                // The following carousel is added whenever followedContent is non-null, and it is
                // always the first section.
                suggestionsFollowing?.followedContent?.let {

                    //show suggest carosel following
                    items.add(
                        SuggestionsFollowingCarouselDelegate(

                            SuggestionsFollowingCarouselUiModel(
                                title = getString(StringIds.myHomeFollowingTitle),
                                bookmarks = it,
                                onBookmarkClickListener = { bookmark, type ->  openSuggestionLink(bookmark,type) },
                                onRemoveBookmarkClickListener = { bookmark, type -> onRemoveBookmarkClick(bookmark, type) },
                                suggestionType = SuggestionType.SUGGESTION_FOLLOWING,
                                settingsLabel = getString(StringIds.myHomeFollowingSettings),
                                settingsIcon = AppConstants.settingsIcon,
                                settingsClickListener = { navigateToSettings(it) },
                                titleIcon = AppConstants.infoIcon,
                                titleClickListener = {showFollowingDialog(it)},
                                addTooltip = ::addTooltip,
                                addBookmarkTooltip = {addBookmarkTooltip(it) },
                            )
                        )
                    )
                    //show suggest carosel following end
                }


                // The header depends only on the articles being non-empty. For an opted-out
                // account, it is therefore followed by the consent card rather than the articles.
                suggestions?.articles?.let {
                    if (it.isNotEmpty()) {
                        items.add(
                            SuggestionHeaderItem(
                                SuggestionsSectionHeaderUiModel(
                                    title = getString(StringIds.myHomeSuggestionsTitle),
                                    suggestionType = SuggestionType.SUGGESTION,
                                    titleIcon = AppConstants.infoIcon,
                                    titleClickListener = { showSignupDialog(it) }
                                )
                            )
                        )
                    }
                }


                //show suggest
                if (ServiceLocator.currentAccount()?.isOptedIn == true ||
                    ServiceLocator.currentAccount() == null ||
                    isLoggedIn == false) {
                    // Reached under the same account conditions as the empty state. Otherwise the
                    // consent card takes the place of the article list, and its button calls
                    // onAcceptCpClick.
                    suggestions?.articles?.let { article ->
                        if (article.isNotEmpty()) {
                            // Plain suggestion items pass only the bookmark to
                            // onRemoveBookmarkClick, so their section type defaults to SUGGESTION.
                            items.addAll(
                                viewModel.createSuggestionItems(
                                    suggestions.articles!!,
                                    onBookmarkClickListener = { bookmark, type -> openSuggestionLink(bookmark,type) },
                                    onBookmarkDeleteListener = { bookmark -> onRemoveBookmarkClick(bookmark) },
                                    onAddBookmarkTooltip = { v -> addBookmarkTooltip(v) },
                                )
                            )
                        }
                    }
                } else {
                    //Show menu do you want to enable personalized choices?
                    items.add(
                        ActionItem(
                            title = getString(StringIds.myHomeConsentTitle),
                            description = getString(StringIds.myHomeConsentSubtitle),
                            buttonText = getString(StringIds.myHomeConsentButton),
                            action = { onAcceptCpClick() }
                        )
                    )
                    //END Show menu do you want to enable personalized choices?
                }

                //show suggest carosel HOUR_X_HOUR
                hourXHour?.results?.let {
                    // After the suggestions come the hour-by-hour, popular and comments carousels,
                    // in that order, and each one is added only when its list is non-empty.
                    if (it.isNotEmpty()) {
                        items.add(
                            SuggestionsFollowingCarouselDelegate(
                                SuggestionsFollowingCarouselUiModel(
                                    title = getString(StringIds.myHomeHourXHourTitle),
                                    bookmarks = it,
                                        onBookmarkClickListener = { bookmark,type -> openSuggestionLink(bookmark,type) },
                                    onRemoveBookmarkClickListener = { bookmark, type -> onRemoveBookmarkClick(bookmark, type) },
                                    suggestionType = SuggestionType.HOUR_X_HOUR,
                                    titleIcon = AppConstants.infoIcon,
                                    titleClickListener = { showHourXHourDialog(it) },
                                    addTooltip = ::addTooltip,
                                    addBookmarkTooltip = {addBookmarkTooltip(it) },
                                )
                            )
                        )
                    }
                }
                //show suggest carosel HOUR_X_HOUR end

                //show suggest carosel POPULAR
                popular?.articles?.let {
                    // The popular carousel has no title icon or settings entry, so it has no info
                    // dialog.
                    if (it.isNotEmpty()) {
                        items.add(
                            SuggestionsFollowingCarouselDelegate(
                                SuggestionsFollowingCarouselUiModel(
                                    title = getString(StringIds.myHomePopularTitle),
                                    bookmarks = it,
                                        onBookmarkClickListener = { bookmark, type  -> openSuggestionLink(bookmark,type) },
                                    onRemoveBookmarkClickListener = { bookmark, type -> onRemoveBookmarkClick(bookmark, type) },
                                    suggestionType = SuggestionType.POPULAR,
                                    addTooltip = ::addTooltip,
                                    addBookmarkTooltip = {addBookmarkTooltip(it) },
                                )
                            )
                        )
                    }
                }

                // The comments carousel is wired the same way as the popular one, with COMMENT as
                // its section type.
                comments?.result?.let {
                    if (it.isNotEmpty()) {
                        items.add(
                            SuggestionsFollowingCarouselDelegate(
                                SuggestionsFollowingCarouselUiModel(
                                    title = getString(StringIds.myHomeCommentsTitle),
                                    bookmarks = it,
                                        onBookmarkClickListener = { bookmark, type -> openSuggestionLink(bookmark,type) },
                                    onRemoveBookmarkClickListener = { bookmark, type  -> onRemoveBookmarkClick(bookmark, type) },
                                    suggestionType = SuggestionType.COMMENT,
                                    addTooltip = ::addTooltip,
                                    addBookmarkTooltip = {addBookmarkTooltip(it) },
                                )
                            )
                        )
                    }
                }

                // The games carousel is added last. Its tiles come from remote config instead of a
                // response, and it needs both loaded content and a non-empty games tab URL.
                if (viewModel.hasContent() == true &&
                    RemoteConfig.gamesTabUrl.isNotEmpty()) {
                    items.add(
                        SuggestionsFollowingCarouselDelegate(
                            SuggestionsFollowingCarouselUiModel(
                                title = getString(StringIds.myHomeGamesTitle),
                                bookmarks = RemoteConfig.myHomeGames,
                                onBookmarkClickListener = { bookmark, type -> openSuggestionLink(bookmark,type) },
                                onRemoveBookmarkClickListener = { bookmark, type -> onRemoveBookmarkClick(bookmark, type) },
                                suggestionType = SuggestionType.GAMES,
                                addTooltip = ::addTooltip,
                                addBookmarkTooltip = {addBookmarkTooltip(it) },
                            )
                        )
                    )
                }
            }
        } else {
            // Register is the primary action and login the secondary one, and both open their own
            // deep link.
            items.add(
                DualActionItem(
                    title = getString(StringIds.myHomeLoggedOutTitle),
                    description = getString(StringIds.myHomeLoggedOutSubtitle),
                    primaryText = getString(StringIds.myHomeRegisterButton),
                    secondaryText = getString(StringIds.myHomeLoginButton),
                    primaryAction = { openRegister() },
                    secondaryAction = { openLogin() }
                )
            )

        }

        // The new item list replaces the previous one as a whole. The completion callback fades
        // the list in.
        adapter.submitList(items) {
            binding.recyclerView.fadeInWithFade(binding.root)
        }

    }
}
