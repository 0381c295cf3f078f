/*
 * Shows the signed-in user's newsletter subscriptions as a list inside a parent my-home fragment,
 * with a button that opens the newsletter page in the detail screen. Loaded data is cached on a
 * view model scoped to the parent. This lets onResume draw the cached list at once while a fresh
 * load runs, with the progress bar shown only when nothing is cached. Deleting first asks for
 * confirmation and marks the matching row as deleting while the request runs, then stores and
 * draws the response. Every redraw goes through updateList.
 */
package app.myhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import analytics.AnalyticsTracker
import analytics.ScreenData
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.consent2.fadeInWithFade
import app.consent2.hasGigyaId
import app.consent2.navigateDirection
import app.consent2.observeRawInFragment
import app.consent2.observeResultInFragment
import app.consent2.showDialogWithButtons
import app.items.ActionItem
import app.items.NewsletterItem
import app.items.TextItem
import app.network.RemoteConfig
import app.R.string as StringIds
import app.ui.binding.ProgressListBinding
import com.solmevo.repubblica.network.models.Newsletter
import com.solmevo.repubblica.network.models.NewsletterResponse
import com.solmevo.repubblica.network.models.ToolbarConfig
import ui.base.BaseFragment2
import ui.recycler.GridSpacingDecoration
import ui.recycler.SectionAdapter

class MyHomeNewsletterFragment : BaseFragment2() {
    // Analytics Related

    override val defaultName = "app://newsapp.example/myhome/newsletter"
    override val className = MyHomeNewsletterFragment::class.toString()
    override val screenName = "homepage_sezione_lista"

    // UI

    private val binding by lazy {
        ProgressListBinding.inflate(LayoutInflater.from(context))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ConstraintLayout {
        return binding.root;
    }

    // ViewModel

    // Shared with the parent fragment
    private val viewModel: MyHomeViewModel by viewModels(ownerProducer = { requireParentFragment() })

    // Lifecycle

    override fun onResume() {
        super.onResume()

        // Without a Gigya id no load is made, and the empty state with its button is shown.
        if (hasGigyaId()) {
            observeNewsletters(viewModel.newsletter == null)
        } else {
            updateList(null)
        }

        // Draws the cached list straight away so the screen is not blank while observeNewsletters
        // reloads.
        if (viewModel.newsletter != null)
            updateList(viewModel.newsletter)

        trackScreen()
    }

    // RecyclerView

    private val adapter = SectionAdapter()

    /**
     * The newsletter argument defaults to the cached response, so a call that passes only an id
     * redraws the cached list with that row marked.
     */
    private fun updateList(newsletter: NewsletterResponse? = viewModel.newsletter, id: String? = null) {
        // The adapter and the spacing decoration are attached only on the first call; adding the
        // decoration on every call would stack the spacing.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addItemDecoration(GridSpacingDecoration(spacing = 16, includeBottom = true))
        }

        val items = newsletter?.data?.newsletter
        // A null response, null data or an empty list all give a single action item whose button
        // opens the newsletter page.
        if (items.isNullOrEmpty()) {
            adapter.submitList(listOf(
                ActionItem(
                    getString(StringIds.newsletterEmptyTitle),
                    getString(StringIds.newsletterEmptyMessage),
                    getString(StringIds.newsletterButton),
                    this::onButtonClickListener
                )
            )) { binding.recyclerView.fadeInWithFade(binding.root) }
        } else {
            // A non-empty list ends with a text button that leads to the same page.
            val button = TextItem(
                text = getString(StringIds.newsletterButton),
                onClick = ::onButtonClickListener,
            )
            // The item whose unsubscribe id matches is shown as being deleted
            adapter.submitList(items.map { item ->
                val isDeleting = item.unsubscribe == id
                // For example, with id "abc" only the newsletter whose unsubscribe value is "abc"
                // gets isDeleting set to true.
                NewsletterItem(
                    NewsletterUiModel(item, isDeleting, ::onNewsletterClickListener, ::onNewsletterDeleteListener)
                )
            } + listOf(button)) { binding.recyclerView.fadeInWithFade(binding.root) }
        }
    }

    // Toolbar

    override fun applyToolbarConfig(toolbarConfig: ToolbarConfig) {
        setToolbarConfig(toolbarConfig)
    }

    // Click Listeners

    private fun onButtonClickListener() {
        findNavController().navigateDirection(
            MyHomeDirections.toDetail(RemoteConfig.newsletterURL)
        )
    }

    /**
     * Returns null and navigates nowhere when the newsletter has no URL.
     */
    private fun onNewsletterClickListener(item: Newsletter): Unit? {
        return item.url?.let {
            findNavController().navigateDirection(
                MyHomeDirections.toDetail(it)
            )
        }
    }

    private fun onNewsletterDeleteListener(item: Newsletter): Unit? {
        // Returns null and shows no dialog when the fragment has no activity; on confirm, the
        // deletion runs only if the newsletter has an unsubscribe id.
        return activity?.let {
            val title = getString(StringIds.deleteNewsletterTitle)
            val message = getString(StringIds.deleteNewsletterMessage)
            val okLabel = getString(StringIds.dialogOk)
            val cancelLabel = getString(StringIds.dialogCancel)
            it.showDialogWithButtons(title, message, onPositive = {
                item.unsubscribe?.let { id -> loadNewsletter(id) }
            }, positiveButtonText = okLabel, negativeButtonText = cancelLabel)
        }
    }

    // Networking

    private fun observeNewsletters(showProgressBar: Boolean) {
        // The progress bar shows only while loading and only when showProgressBar was true, so a
        // reload over cached data stays silent.
        viewModel.loadNewsletter().observeResultInFragment(
            this,
            onDismiss = { isLoading ->
                binding.progressIndicator.isVisible = showProgressBar && isLoading
            }
        ) { newsletter ->
                viewModel.newsletter = newsletter.getOrNull()
                // When getOrNull gives null, null replaces the cache and the empty state is drawn.
                updateList(newsletter.getOrNull())
        }
    }

    private fun loadNewsletter(id: String) {
        // While the flag given to onDismiss is true, the row with this unsubscribe id is drawn as
        // deleting; when the flag is false, the cached list is redrawn with no mark. The response
        // then replaces the cache and is drawn.
        viewModel.deleteNewsLetter(id).observeRawInFragment(this,
            onDismiss = {
                updateList(id = if (it) id else null)
            }) {
                viewModel.newsletter = it
                updateList(it)
            }
    }

    // Analytics

    private fun trackScreen() {
        // Logs a screen view on every resume, using the name, class and page type declared at the
        // top of the class.
        AnalyticsTracker.logScreenView(ScreenData(
            screenName = defaultName,
            screenClass = className,
            pageType = screenName,
            article_cat_3 = "myhome newsapp"
        ))
    }

    // Stubs

    protected fun setToolbarConfig(toolbarConfig: ToolbarConfig) { /*stub*/ }
}
