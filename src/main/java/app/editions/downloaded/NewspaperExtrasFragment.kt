/*
 * Shows supplement editions as a grid of cards, grouped under string keys, with a dropdown to
 * switch between groups. refreshContent runs on view creation, resume and configuration change: it
 * reuses the editions held by the view model or fetches them, then rebuilds the dropdown. The
 * selected edition lives in the view model and is pushed to the twipe manager before the grid is
 * rebuilt from its group. Tapping a card stores it as the shared default edition and asks the view
 * model for device authorization, whose result is passed to applyEditionState.
 */
package app.editions.downloaded

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.R.layout as LayoutIds
import core.ServiceLocator
import app.consent2.UserPreferences
import app.consent2.observeRawInFragment
import app.consent2.observeResultInFragment
import dropdown.EditionDropdownItem
import app.editions.downloaded.EditionCardModel as NewspaperSmallUiModel
import ui.recycler.BindableItem
import app.newspaper.adapters.NewspaperCardItem
import app.ui.binding.FormBinding as FragmentNewspaperExtrasBinding
import com.solmevo.repubblica.network.models.Edition
import com.solmevo.repubblica.network.models.ToolbarConfig
import ui.recycler.GridSpacingDecoration
import ui.recycler.ItemSpanSizeLookup
import ui.recycler.SectionAdapter

class NewspaperExtrasFragment : BaseEditionFragment<FragmentNewspaperExtrasBinding>() {

    override val className = NewspaperExtrasFragment::class.toString()

    override val screenRef = "app_supplementi"
    override val defaultName = "app://news.example/edicola/supplementi"

    override val screenName = "homepage_sezione_lista"

    private val viewModel: NewspaperExtrasViewModel by viewModels()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentNewspaperExtrasBinding.inflate(inflater, container, false)

    /**
     * Created once per fragment instance and attached to the list only while the list has no
     * adapter, so a recreated view gets the same adapter back.
     */
    private val supplementsAdapter: SectionAdapter = SectionAdapter()

    // This screen keeps the default toolbar.
    override fun applyToolbarConfig(toolbarConfig: ToolbarConfig) {
    }

    override fun onConfigChanged(newConfig: Configuration) {
        refreshContent()
    }

    override fun onResume() {
        super.onResume()
        refreshContent()
        // A pending flag on the shared view model makes the access check run again with retry set,
        // so applyEditionState is told to load the selected issue after authorization.
        if (sharedViewModel.pending) {
            checkEditionAccess(true)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        refreshContent()
    }

    private fun refreshContent() {
        val editions = viewModel.editions
        // Editions live in the view model, so they survive view recreation; only a null or empty
        // map triggers a network fetch.
        if (!editions.isNullOrEmpty()) {
            updateVisibilityAsync(getSelectedEditions().isNullOrEmpty())
            updateSelectedEdition()
        } else {
            loadEditions()
        }
        // Also runs before a fetch finishes, giving an empty option list; loadEditions rebuilds
        // the selector once data arrives.
        populateEditionSelector()
    }

    private fun loadEditions() {
        viewModel.fetchSupplements().observeResultInFragment(
            this,
            onDismiss = { isLoading -> setProgressVisible(isLoading, binding.loadingIndicator) },
        ) { result ->
            result.getOrNull()?.also { editionResponse ->
                updateVisibilityAsync(editionResponse.publications?.isEmpty() == true)
                // The emptiness check above reads the raw publications, while the sorted
                // publications are what gets stored and shown.
                viewModel.editions = editionResponse.sortedPublications
                selectDefaultEdition()
                populateEditionSelector()
            }
            // On failure editions stay null, so the next refreshContent tries the fetch again.
            if (result.exceptionOrNull() != null) {
                updateVisibilityAsync(hasError = true)
            }
        }
    }

    private fun updateVisibilityAsync(hasError: Boolean) {
        // Posted to the main looper, so the views change after the current callback returns rather
        // than inside it.
        Handler(Looper.getMainLooper()).post {
            binding.scrollView.isVisible = !hasError
            // The selector is only useful when there is more than one edition group
            binding.inputLayout.isVisible = (viewModel.editions?.keys?.size ?: 0) > 1
            binding.resultList.isVisible = !hasError
            // The container view is hidden in every state, error or not.
            binding.container.isVisible = false
            binding.statusText.isVisible = hasError
        }
    }

    private fun selectDefaultEdition() {
        // An existing selection is kept across reloads; for example, if the saved token is not a
        // key in the map, the first edition of the first group is used.
        if (viewModel.selectedEdition == null) {
            // Prefer the saved edition, otherwise fall back to the first available one
            viewModel.selectedEdition = viewModel.editions?.get(UserPreferences.getFavExtraEditionToken())?.firstOrNull() ?: viewModel.editions?.entries?.firstOrNull()?.value?.firstOrNull()
        }
        updateSelectedEdition()
    }

    /**
     * A null selection or token becomes the string "null" through toString(), and that string is
     * used as the map key.
     */
    private fun getSelectedEditions() = viewModel.editions?.get(viewModel.selectedEdition?.token.toString())

    private fun onOpenClickListener(edition: Edition) {
        // Must be set before the check, because checkEditionAccess reads the token from
        // sharedViewModel.defaultEdition.
        sharedViewModel.defaultEdition = edition
        checkEditionAccess(loadSelectedIssueAfterAuth = false)
    }

    private fun updateSelectedEdition() {
        // The manager is updated before the grid is rebuilt, so both reflect the same selection.
        ServiceLocator.twipeManager().edition = viewModel.selectedEdition
        updateSupplementsList()
    }

    private fun updateSupplementsList() {
        buildSupplementItems()
    }

    private fun buildSupplementItems() {
        val items = mutableListOf<BindableItem<*, *>>()

        getSelectedEditions()?.forEach { edition ->
            items.add(
                NewspaperCardItem(
                    newspaper =
                        NewspaperSmallUiModel(
                            edition = edition,
                            onOpenClickListener = ::onOpenClickListener,
                        ),
                ),
            )
        }
        // The adapter, spacing decoration and span lookup are set up only on the first build;
        // later builds just submit a new list.
        if (binding.resultList.adapter == null) {
            binding.resultList.adapter = supplementsAdapter
            // Keeps spacing from being added twice if the adapter was cleared while a decoration
            // stayed on the list.
            if (binding.resultList.itemDecorationCount < 1) {
                binding.resultList.addItemDecoration(
                    GridSpacingDecoration(
                        spacing = 16,
                        includeTop = true,
                        includeBottom = true,
                    ),
                )
            }
            (binding.resultList.layoutManager as GridLayoutManager).spanSizeLookup = ItemSpanSizeLookup(items)
        }
        supplementsAdapter.submitList(items)
    }

    private fun setupEditionSelector(
        context: Context,
        cityAutoComplete: AutoCompleteTextView,
        options: List<EditionDropdownItem>,
        listener: AdapterView.OnItemClickListener,
    ) {
        val adapter =
            ArrayAdapter(
                context,
                LayoutIds.editionDropdownItem,
                options,
            )
        cityAutoComplete.setAdapter(adapter)
        // Passing false sets the text without filtering; the posted empty filter then restores the
        // full option list once the view has processed the new adapter.
        cityAutoComplete.setText(viewModel.selectedEdition?.name, false)
        cityAutoComplete.post {
            refreshFilter(adapter)
        }
        cityAutoComplete.onItemClickListener = listener
    }

    private fun refreshFilter(adapter: ArrayAdapter<*>) {
        adapter.filter.filter("")
    }

    private fun populateEditionSelector() {
        context?.also { context ->
            val options =
                viewModel.editions?.entries?.map {
                    // Each map entry becomes one option, represented by the first edition of its
                    // group; an empty group gives the title "null" and a null edition.
                    EditionDropdownItem(
                        title = it.value.firstOrNull()?.name.toString(),
                        token = it.key,
                        edition = it.value.firstOrNull(),
                    )
                } ?: emptyList()
            setupEditionSelector(
                context = context,
                cityAutoComplete = binding.inputField,
                options = options,
                listener =
                    { parent, _, position, _ ->
                        val item = parent.getItemAtPosition(position)
                        if (item is EditionDropdownItem) {
                            // Items that are not EditionDropdownItem are ignored.
                            updateEdition(item)
                        }
                    },
            )
        }
    }

    private fun updateEdition(item: EditionDropdownItem) {
        // The option must carry an edition; the cast to Edition throws when it is null.
        viewModel.selectedEdition = item.edition as Edition
        trackScreen(
            defaultName,
            className,
            screenName,
            item.edition as Edition,
            screenRef,
        )
        // Saved so selectDefaultEdition picks this group on a later load; a null token is stored
        // as an empty string.
        UserPreferences.setFavExtraEditionToken(viewModel.selectedEdition?.token ?: "")
        updateSelectedEdition()
    }

    private fun checkEditionAccess(loadSelectedIssueAfterAuth: Boolean) {
        val token = sharedViewModel.defaultEdition?.token
        // Only an authorization value of exactly true enables the edition; false or null disables
        // it.
        viewModel.checkEditionAuth(token).observeRawInFragment(this) { bindResponse ->
            applyEditionState(
                enabled = bindResponse.authorization == true,
                retry = loadSelectedIssueAfterAuth,
            )
        }
    }
}
