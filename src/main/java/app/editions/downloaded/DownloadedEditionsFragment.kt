/*
 * Lists downloaded newspaper copies in a checkable grid, lets the user pick one newspaper from a
 * dropdown, and deletes checked copies after a confirmation dialog. Loaded publications go from
 * `loadEditions` to `onEditionsLoaded`, which stores them in the view model, toggles the empty
 * state, settles the current edition and builds the dropdown. Two pieces of state are shared: the
 * current edition, kept in the view model and mirrored to `twipeManager`, and the
 * `selectedEditions` list. `updateHeader` rebuilds the footer, the select-all label, the delete
 * button and the grid from both, so every change to either ends with a call to it.
 */
package app.editions.downloaded

import app.newspaper.adapters.NewspaperCardItem
import analytics.AnalyticsTracker
import analytics.ScreenData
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
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.solmevo.repubblica.network.models.Edition
import com.solmevo.repubblica.network.models.ToolbarConfig
import core.ServiceLocator
import app.R.string as StringIds
import app.ui.binding.FormBinding
import analytics.events.AnalyticsEvent
import ui.recycler.GridSpacingDecoration
import ui.recycler.ItemSpanSizeLookup
import ui.recycler.SectionAdapter
import dropdown.EditionDropdownItem
import app.consent2.observeRawInFragment
import app.consent2.orDefault
import app.consent2.showDialogWithButtons
import app.consent2.underlineText
import app.editions.downloaded.EditionCardModel as NewspaperSmallUiModel
import download.model.DownloadedPublication

class DownloadedEditionsFragment : BaseEditionFragment<FormBinding>(), SfoglioTracker {
    override val defaultName: String = "app://repubblica/edicola/copie-scaricate"
    override val className: String = DownloadedEditionsFragment::class.toString()
    override val screenName: String = "homepage_sezione_lista"
    override val screenRef: String = "app_copie"
    /**
     * Fragment-scoped through `viewModels()`, so the loaded editions and the current edition
     * survive configuration changes; `refresh` relies on this to skip reloading.
     */
    private val yourCopiesViewModel: NewspaperYourCopiesViewModel by viewModels()

    /**
     * A single adapter instance, attached to the RecyclerView only on the first `updateAdapter`
     * pass and fed new lists afterwards.
     */
    private val adapter = SectionAdapter()

    /**
     * Copies checked for deletion. It is cleared on every reload, on every newspaper change and
     * after each delete, so it only ever holds copies of the current newspaper.
     */
    private val selectedEditions = mutableListOf<Edition>()

    override fun applyToolbarConfig(r: ToolbarConfig) = onToolbarConfig(r)
    protected fun onToolbarConfig(toolbarConfig: ToolbarConfig) {

    }


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FormBinding {
        return FormBinding.inflate(inflater, container, false)
    }

    /**
     * Rebinds the button listeners and refreshes without forcing, so the cached editions are
     * reused instead of loaded again.
     */
    override fun onConfigChanged(newConfig: Configuration) {
        setupClickListeners()
        refresh()
    }

    /**
     * Forces a reload on every resume so copies downloaded or removed elsewhere show up.
     * `ensureSelectedEdition` runs first so the header matches the cached list until the load
     * returns.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.logScreenView(ScreenData(defaultName, className, screenRef, screenName))
        ServiceLocator.twipeManager().subscribeToEvents(this::onEventClicked)
        ensureSelectedEdition()
        refresh(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        refresh()
    }

    private fun getViewModel(): NewspaperYourCopiesViewModel {
        return yourCopiesViewModel
    }

    private fun setEmptyState(isEmpty: Boolean) {
        // Posting to the main looper makes the visibility changes run on the main thread, after
        // the current message, whatever thread the caller is on.
        Handler(Looper.getMainLooper()).post {
            applyEmptyState(isEmpty)
        }
    }

    private fun applyEmptyState(isEmpty: Boolean) {
        binding.scrollView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.footerText.visibility = if (isEmpty) View.GONE else View.VISIBLE

        // Counts distinct newspapers by token. For example, three copies from two newspapers give
        // 2, so the selector is shown.
        val groupSize = getViewModel().editions
            ?.distinctBy { it.token }
            ?.size ?: 0

        // The selector is only useful when there is more than one newspaper to pick from.
        binding.inputLayout.visibility = if (groupSize > 1) View.VISIBLE else View.GONE
        binding.resultList.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.container.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.statusText.text = getString(StringIds.no_downloaded_copies)
        binding.statusText.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    private fun onCheckedChangeListener(
        s: NewspaperSmallUiModel,
        isChecked: Boolean
    ) {
        // Checking appends the copy. Unchecking removes every entry with the same
        // `contentPackageId`, which also clears duplicates. `updateHeader` then re-renders all
        // cards, so `isChecking` flips for the whole grid when the selection becomes empty or
        // non-empty.
        if (isChecked)
            selectedEditions.add(s.edition)
        else {
            val isPackageSelected: (Edition) -> Boolean =
                { i -> i.contentPackageId == s.edition.contentPackageId }
            selectedEditions.removeIf(isPackageSelected)
        }
        updateHeader()
    }

    private fun onOpenClickListener(edition: Edition) {
        navigateToEdition(edition)
    }

    private fun onEventClicked(e: AnalyticsEvent) {
        // Events are tracked against the current edition; nothing is tracked while it is null.
        getViewModel().edition?.let {
            trackEdition(it, e, screenRef)
        }
    }

    private fun navigateToEdition(edition: Edition) {
        // The destination receives the edition, this screen's name and reference, and the shared
        // search query.
        val divAction =
            NewspaperFragmentDirections.actionNewspaperFragmentToTwipeWrapTestFragment(
                edition,
                screenName,
                screenRef,
                sharedViewModel.searchQuery
            )
        findNavController().navigate(divAction)
    }


    // Reuses the editions already held by the view model unless a reload is forced.
    private fun refresh(forceReload: Boolean = false) {
        // For example, with three cached editions and no force, the cached list is reused. A null
        // or empty list always goes to `loadEditions`.
        if (!forceReload && !getViewModel().editions.isNullOrEmpty()) {
            setEmptyState(getViewModel().editions.isNullOrEmpty())
            ensureSelectedEdition()
            setupEditionDropdown()
        } else {
            loadEditions()
        }
    }

    // Falls back to the first edition when the current one is not among the loaded editions.
    private fun ensureSelectedEdition() {
        val edition = getViewModel().editions
        // If the current edition is null, the list is null, or the current edition is no longer in
        // the list (for example after its copies were deleted), it falls back to the first
        // edition. It becomes null when the list is empty.
        if (getViewModel().edition == null ||
            edition == null ||
            getViewModel().edition !in edition
        ) {
            getViewModel().edition = edition?.firstOrNull()
        }
        // Runs even when nothing changed, so the manager and the header are always re-synced.
        persistSelectedEdition()
    }

    private fun getEditionsMatchingCurrent(): List<Edition>? {
        // Returns copies sharing the current edition's token, newest first by
        // `publicationDateTimestamp`. It returns null when no editions are loaded.
        return getViewModel().editions
            ?.filter { it.token == getViewModel().edition?.token }
            ?.sortedByDescending { it.publicationDateTimestamp }
    }

    private fun loadEditions() {
        getViewModel()
            .getDownloadedPublications().observeRawInFragment(
                this,
                false,
            ) { list ->
                    onEditionsLoaded(list)
            }
    }

    private fun onEditionsLoaded(list: List<DownloadedPublication>) {
        // The selection is dropped before the new list is stored, so copies that no longer exist
        // cannot keep the delete button enabled.
        selectedEditions.clear()
        getViewModel().updateEditions(list)
        setEmptyState(list.isEmpty())
        ensureSelectedEdition()
        setupEditionDropdown()
    }

    private fun setupEditionSelector(
        context: Context,
        dropdown: AutoCompleteTextView,
        editions: List<EditionDropdownItem>,
        onSelected: (EditionDropdownItem) -> Unit
    ) {
        // `ArrayAdapter` renders each item with its `toString`.
        val adapter = ArrayAdapter(
            context,
            app.R.layout.edition_dropdown_item,
            editions
        )
        dropdown.setAdapter(adapter)

        // Shows `offlineName` when `newspaperFirebaselInfo` exists, otherwise the token as a
        // string. If the info exists but `offlineName` is null, the field gets null text.
        val text = if (getViewModel().edition?.newspaperFirebaselInfo != null) {
            getViewModel().edition?.newspaperFirebaselInfo?.offlineName
        } else {
            getViewModel().edition?.token.toString()
        }
        // Passing `false` sets the text without triggering the AutoCompleteTextView filter.
        dropdown.setText(text, false)

        // Filtering with an empty string after the text is set restores the full item list, rather
        // than only the items matching the displayed name.
        dropdown.post {
            showDropdown(
                adapter
            )
        }

        dropdown.setOnItemClickListener { p, _, position, _ ->
            onEditionItemClick(onSelected, p, position)
        }
    }

    private fun showDropdown(adapter: ArrayAdapter<EditionDropdownItem>) {
        adapter.filter.filter("")
    }

    private fun onEditionItemClick(
        onSelected: (EditionDropdownItem) -> Unit,
        p: AdapterView<*>,
        position: Int
    ) {
        (p.getItemAtPosition(position) as? EditionDropdownItem)
            ?.let(onSelected)
    }

    /**
     * Builds one entry per distinct token, labelled with `offlineName` or the token string.
     * Nothing is built while the fragment has no context.
     */
    private fun setupEditionDropdown() {
        context?.let {
            setupEditionSelector(
                context = it,
                dropdown = binding.inputField,
                editions = getViewModel().editions
                    ?.distinctBy { d ->
                        d.token
                    }
                    ?.map { edition ->
                        EditionDropdownItem(
                            edition.newspaperFirebaselInfo?.offlineName
                                .orDefault { edition.token.toString() },
                            edition.token.toString(),
                            edition
                        )
                    } ?: emptyList(),
                onSelected = ::onEditionSelected
            )
        }
    }

    private fun onEditionSelected(item: EditionDropdownItem) {
        // Changing the newspaper clears the selection because checked copies belong to the
        // previous newspaper. `persistSelectedEdition` then re-renders the grid for the new token.
        getViewModel().edition = item.edition as Edition
        trackScreen(defaultName, className, screenName, item.edition as Edition, screenRef)
        selectedEditions.clear()
        persistSelectedEdition()
        updateDeleteButton()
    }

    private fun persistSelectedEdition() {
        // The edition is mirrored into `twipeManager` before the header and grid are rebuilt from
        // the view model.
        ServiceLocator.twipeManager().edition = getViewModel().edition
        updateHeader()
    }

    private fun updateHeader() {
        binding.footerText.text = getViewModel().edition?.newspaperFirebaselInfo?.offlineName
            .orDefault { getViewModel().edition?.token.toString() }
        // Compares counts. With 4 matching copies and 4 selected, the label is "deselect all";
        // with 4 and 1, it is "select all". When no editions are loaded, the null size never
        // equals the selection size, so the label is "select all".
        binding.cancelButton.text = getString(
            if (getEditionsMatchingCurrent()?.size == selectedEditions.size)
                StringIds.deselect_all
            else
                StringIds.select_all
        ).underlineText()

        updateDeleteButton()
        updateAdapter()
    }

    private fun updateAdapter() {
        val models = mutableListOf<NewspaperCardItem>()
        // Each card's checked state is matched by `contentPackageId`. `isChecking` is the same for
        // every card and is true once anything is selected.
        getEditionsMatchingCurrent().orEmpty()
            .forEach { i ->
                models.add(
                    NewspaperCardItem(
                        NewspaperSmallUiModel(
                            edition = i,
                            isChecked = selectedEditions.any { it.contentPackageId == i.contentPackageId },
                            isCheckable = true,
                            isChecking = selectedEditions.isNotEmpty(),
                            onOpenClickListener = this::onOpenClickListener,
                            onCheckedChangeListener = this::onCheckedChangeListener
                        )
                    )
                )
            }

        // Decoration and span lookup are set up only when the adapter is first attached. The cast
        // requires the RecyclerView's layout manager to be a `GridLayoutManager`.
        if (binding.resultList.adapter == null) {
            binding.resultList.adapter = adapter
            if (binding.resultList.itemDecorationCount < 1) {
                binding.resultList.addItemDecoration(
                    GridSpacingDecoration(
                        spacing = 16,
                        includeLeft = true,
                        includeBottom = true,
                        includeTop = true
                    )
                )
            }
            val manager = (binding.resultList.layoutManager as GridLayoutManager)

            manager
                .spanSizeLookup = ItemSpanSizeLookup(models)
        }

        // A copy is submitted so the adapter never holds the local list being built.
        adapter.submitList(models.toList())
    }

    private fun updateDeleteButton() {
        // Delete is enabled only while something is selected, and the label is underlined only in
        // that state.
        binding.submitButton.isEnabled = selectedEditions.isNotEmpty()
        binding.submitButton.text = if (selectedEditions.isNotEmpty()) {
            getString(StringIds.delete_selected).underlineText()
        } else {
            getString(StringIds.delete_selected)
        }
    }

    private fun setupClickListeners() {
        binding.cancelButton.setOnClickListener(this::onSelectAllClick)
        binding.submitButton.setOnClickListener(this::onDeleteClick)
    }

    private fun onSelectAllClick(v: View) {
        // Toggles between all and none. For example, with 4 copies and 1 selected, the selection
        // is replaced by all 4; with all 4 selected, it is cleared.
        if (getEditionsMatchingCurrent()?.size == selectedEditions.size)
            selectedEditions.clear()
        else {
            selectedEditions.run {
                clear()
                addAll(getEditionsMatchingCurrent().orEmpty())
            }
        }
        updateHeader()
    }

    private fun onDeleteClick(v: View) {
        // Deletion runs only from the positive button. No dialog appears while the fragment has no
        // activity.
        activity?.showDialogWithButtons(
            title = getString(StringIds.delete_dialog_title),
            msg = getString(StringIds.delete_dialog_message),
            onPositive = ::deleteSelectedPublications,
            positiveButtonText = getString(StringIds.delete_dialog_confirm),
            negativeButtonText = getString(StringIds.delete_dialog_cancel),
        )
    }

    private fun deleteSelectedPublications() {
        // Each selected copy becomes a pair with its `contentPackageId` on both sides. The set
        // removes duplicate packages before the view model deletes them.
        getViewModel().deletePublications(
            selectedEditions.map {
                it.contentPackageId to it.contentPackageId
            }.toSet()
        ).observeRawInFragment(this, false) {
            onDeleteCompleted()
        }
    }

    /**
     * Reloading runs the full `onEditionsLoaded` path, so if every copy of the current newspaper
     * was deleted, `ensureSelectedEdition` falls back to the first remaining edition.
     */
    private fun onDeleteCompleted() {
        selectedEditions.clear()
        loadEditions()
    }

}
