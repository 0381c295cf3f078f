package app.editions.downloaded

import app.newspaper.adapters.NewspaperCardItem
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.solmevo.repubblica.network.models.Edition
import com.solmevo.repubblica.network.models.EditionResponse
import com.solmevo.repubblica.network.models.ToolbarConfig
import app.consent2.UserPreferences
import app.consent2.observeRawInFragment
import app.consent2.observeResultInFragment
import app.R
import core.ServiceLocator
import app.ui.binding.FormBinding as DownloadedEditionsBinding
import app.editions.downloaded.EditionCardModel as NewspaperSmallUiModel
import dropdown.EditionDropdownItem
import app.network.RemoteConfig
import ui.recycler.GridSpacingDecoration
import ui.recycler.ItemSpanSizeLookup
import ui.recycler.SectionAdapter

class PreviousEditionsFragment : BaseEditionFragment<DownloadedEditionsBinding>() {

    override val screenName = "homepage_sezione_lista"
    override val className: String = PreviousEditionsFragment::class.toString()
    override val defaultName = "app://repubblica/edicola/edizioni-precedenti"
    private val sectionName: String = "app_arretrati"
    private val viewModel by viewModels<EditionsViewModel>()
    private val editionsAdapter = SectionAdapter()

    /**
     * Show or hide the progress indicator.
     */
    private fun updateLoadingState(isLoading: Boolean) {
        setProgressVisible(isLoading, binding.loadingIndicator)
    }

    /**
     * Handle the result from the editions API: update the empty state and populate the selector.
     */
    private fun onEditionsResult(latest: Result<EditionResponse>) {
        setEmptyState(latest.getOrNull()?.main?.isEmpty() == true)
        latest.getOrNull()?.let { editionsResponse ->
            setEmptyState(editionsResponse.main?.isEmpty() == true)
            // Must be stored before selectDefaultEdition and setupSelector, since both read the
            // map from the ViewModel.
            viewModel.editionsMap = editionsResponse.sortedPublications
            selectDefaultEdition()
            setupSelector()
        }
        // Any failed result ends with the empty state shown.
        if (latest.exceptionOrNull() != null) {
            setEmptyState(true)
        }
    }

    /**
     * Get the current list of editions for the selected publication.
     */
    private fun getCurrentEditionList(): List<Edition>? {
        // The map is keyed by edition token. With no selection, toString turns the null token into
        // the text "null", and that text is the key looked up.
        return viewModel.editionsMap?.get(viewModel.selectedEdition?.token.toString())
    }

    /**
     * Toggle visibility based on whether the loaded content is empty.
     */
    private fun setEmptyState(empty: Boolean) {
        // Posting defers the change to a later main-thread turn, and posts apply in call order.
        Handler(Looper.getMainLooper()).post {
            binding.resultList.applyEmptyVisibility(empty)
        }
    }

    /**
     * Apply the empty/content visibility to the editions list and the views around it.
     */
    private fun View.applyEmptyVisibility(empty: Boolean) {
        // The publication selector only appears when the map holds more than one key.
        binding.inputLayout.isVisible = (viewModel.editionsMap?.keys?.size ?: 0) > 1
        isVisible = !empty
        // Action buttons are never shown on this screen.
        binding.container.isVisible = false
        binding.statusText.isVisible = empty
    }

    /**
     * Select the edition in the shared state and refresh its authorisation.
     */
    private fun onOpenClickListener(edition: Edition) {
        // Stored in the shared ViewModel so fetchEditionAuth reads the same edition.
        sharedViewModel.defaultEdition = edition
        fetchEditionAuth(false)
    }

    /**
     * Refresh UI based on loaded editions or trigger data fetch if needed.
     */
    private fun refreshUi() {
        // With no cached map, the editions are fetched. In that case setupSelector below builds an
        // empty dropdown, and onEditionsResult rebuilds it once data arrives.
        if (viewModel.editionsMap.isNullOrEmpty()) {
            loadEditions()
        } else {
            notifyEditionChanged()
            setEmptyState(getCurrentEditionList().isNullOrEmpty())
        }
        setupSelector()
    }

    /**
     * Choose the default edition from the saved preference, the remote configuration or the first available option.
     */
    private fun selectDefaultEdition() {
        // An existing selection is kept. Otherwise the fallback order is the saved preference,
        // then the remote default, then the first edition of the first map entry.
        if (viewModel.selectedEdition == null) {
            val allEditions = viewModel.editionsMap

            viewModel.selectedEdition = allEditions?.get(UserPreferences.getFavPrevEditionToken())?.firstOrNull()
                ?: allEditions?.get(RemoteConfig.edicolaDefaultEdition)?.firstOrNull()
                        ?: allEditions?.entries?.firstOrNull()?.value?.firstOrNull()
        }
        notifyEditionChanged()
    }

    /**
     * Attach dropdown items and adapter to the selector field.
     * Set up the edition selector
     * Used to populate the autocomplete selector based on a dropdown list.
     *
     * @param context Android context used to create the adapter.
     * @param selector The AutoCompleteTextView where the selector is initialized.
     * @param dropdownEditionList The list of dropdown items used as suggestions.
     * @param editionSelected Action to perform when the user selects one of the items.
     */
    private fun setupEditionSelector(
        context: Context,
        selector: AutoCompleteTextView,
        dropdownEditionList: List<EditionDropdownItem>,
        editionSelected: (EditionDropdownItem) -> Unit
    ) {

        // Create dropdown
        val adapter = ArrayAdapter(context, R.layout.dropdownItem, dropdownEditionList)
        selector.setAdapter(adapter)
        // Passing false sets the text without filtering, so the dropdown does not open.
        selector.setText(viewModel.selectedEdition?.name, false)

        // Immediately filter empty query to show all values in first dialog show
        selector.post {
            // Posted so it runs after setText. An empty query makes the first dropdown show every
            // item.
            adapter.filter.filter("")
        }

        // Selection Listener
        selector.setOnItemClickListener { parent, _, position, _ ->
            (parent.getItemAtPosition(position) as? EditionDropdownItem)?.let {
                editionSelected(it)
            }
        }
    }

    /**
     * Notify listeners that the edition has changed.
     */
    private fun notifyEditionChanged() {
        ServiceLocator.twipeManager().edition = viewModel.selectedEdition
        updateEditionList()
    }

    /**
     * Update the list of editions.
     */
    private fun updateEditionList() {
        populateEditions()
    }

    /**
     * Populate the editions grid/list with items based on the current selection.
     */
    private fun populateEditions() {
        val items = buildList {
            // A missing list yields no items.
            getCurrentEditionList()?.map { edition ->
                add(
                    NewspaperCardItem(
                        NewspaperSmallUiModel(
                            edition = edition,
                            onOpenClickListener = ::onOpenClickListener
                        )
                    )
                )
            }
        }

        // The adapter, spacing and span lookup are attached only once, when the list has no
        // adapter yet. The lookup receives only this first item list, and later calls just submit.
        if (binding.resultList.adapter == null) {
            binding.resultList.adapter = editionsAdapter
            // Stops a second spacing decoration being stacked.
            if (binding.resultList.itemDecorationCount < 1) {
                binding.resultList.addItemDecoration(
                    GridSpacingDecoration(
                        16,
                        false,
                        true,
                        false,
                        false,
                        true,
                        true
                    )
                )
            }
            ((binding.resultList.layoutManager) as GridLayoutManager).spanSizeLookup =
                ItemSpanSizeLookup(items)
        }
        editionsAdapter.submitList(items)
    }

    private fun setupSelector() {
        context?.let {
            setupEditionSelector(
                context = it,
                selector = binding.inputField,
                dropdownEditionList = viewModel.editionsMap?.map { item ->
                    EditionDropdownItem(
                        title = item.value.firstOrNull()?.name.toString(),
                        token = item.key,
                        edition = item.value.firstOrNull()
                    )
                } ?: emptyList()
            ) {
                onSelectorItemSelected(it)
            }
        }
    }

    /**
     * Trigger UI updates when a dropdown item is selected and persist preference.
     */
    private fun onSelectorItemSelected(it: EditionDropdownItem) {
        // The item must carry an edition; a null edition makes this cast throw.
        viewModel.selectedEdition = it.edition as Edition

        trackScreen(defaultName, className, screenName, it.edition as Edition, screenRef)

        // Saved for selectDefaultEdition, which checks it first.
        UserPreferences.setFavPrevEditionToken(viewModel.selectedEdition?.token ?: "")

        notifyEditionChanged()
    }

    /**
     * Check with the backend whether the selected edition is authorised.
     */
    private fun fetchEditionAuth(refreshContent: Boolean) {
        val token = sharedViewModel.defaultEdition?.token
        viewModel.checkEditionAuth(token).observeRawInFragment(this) {

            // A missing authorization flag counts as not authorised.
            applyEditionState(it.authorization == true, refreshContent)

        }
    }

    // Observe the editions list and update the loading state
    private fun loadEditions() {
        // isActive takes isResumed at the moment of this call, not later.
        viewModel.getEditions().observeResultInFragment(
            fragment = this,
            onDismiss = { isLoading -> updateLoadingState(isLoading) },
        ) { result -> onEditionsResult(result) }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = DownloadedEditionsBinding.inflate(inflater, container, false)

    // The toolbar configuration is not applied on this screen
    override fun applyToolbarConfig(toolbarConfig: ToolbarConfig) {
    }

    override val screenRef: String get() = sectionName

    override fun onConfigChanged(newConfig: Configuration) {
        refreshUi()
    }

    override fun onResume() {
        super.onResume()
        refreshUi()
        // Only this path asks for a content refresh; the open click passes false.
        if (sharedViewModel.pending) {
            fetchEditionAuth(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshUi()
    }
}
