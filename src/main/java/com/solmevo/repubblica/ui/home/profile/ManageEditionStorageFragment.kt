/*
 * Implements a profile screen where the user manages downloaded editions. On view creation it asks
 * the view model for the downloaded-publication count and shows it in a label. It also builds a
 * days dropdown from remote config and restores the auto-delete switch from user preferences. User
 * actions write straight back to preferences: the switch toggles auto-delete and enables the
 * dropdown, and a dropdown pick stores the day count. The delete button confirms through a dialog
 * before calling the view model, and on success the label resets to zero; the other button
 * deep-links to the epaper copies tab.
 */
package com.solmevo.repubblica.ui.home.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.consent2.DeepLinkParser
import app.consent2.UserPreferences
import app.consent2.observeResultInFragment
import app.consent2.showDialogWithButtons
import app.consent2.withQueryParam
import app.network.RemoteConfig
import app.profile.ManageEditionStorageViewModel
import dropdown.EditionDropdownItem
import app.R.layout as LayoutIds
import core.ServiceLocator
import app.R.string as StringIds
import app.ui.binding.DropdownFormBinding
import analytics.AnalyticsTracker
import analytics.ScreenData
import com.solmevo.repubblica.network.models.AutoDeleteDays
import com.solmevo.repubblica.ui.common.components.RepToolbar
import ui.base.BaseFragment2
import java.util.Locale

class ManageEditionStorageFragment : BaseFragment2() {
    private val tag = ManageEditionStorageFragment::class.java.toString()
    private val routeUrl = "app://repubblica/gestione-memoria"

    /**
     * Inflated once and lazily, so every onCreateView call returns the same root view rather than
     * a fresh layout.
     */
    private val binding by lazy { DropdownFormBinding.inflate(LayoutInflater.from(context))}
    private val viewModel by viewModels<ManageEditionStorageViewModel>()
    override fun isToolbarCollapsible() = false
    override fun isToolbarVisible() = false
    override fun hasTitle() = true
    override fun getLeftButtons() = listOf(RepToolbar.EndIcon.CLOSE)
    override fun getTitle() = ServiceLocator.appContext().getString(StringIds.manageStorageTitle)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeStorageSize()
        setupDaysDropdown()
        // Initial state is applied before the change listener is attached, so restoring the switch
        // neither writes the preference back nor logs an analytics tap.
        binding.toggleSwitch.isChecked = UserPreferences.getAutoDeleteEditionStatus()
        binding.inputLayout.isEnabled = UserPreferences.getAutoDeleteEditionStatus()

        // listeners
        binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            UserPreferences.setAutoDeleteEditionStatus(isChecked)
            binding.inputLayout.isEnabled = isChecked
            trackAutoCleanSetting(isChecked)
        }
        binding.secondaryButton.setOnClickListener {
            // Opens the epaper tab with pageType=COPIES and clears the back stack, leaving this
            // screen.
            val urlCopy = "dsh://open/tab/name/epaper".withQueryParam("pageType", "COPIES")
            notifyDeepLinkReceived(urlCopy, DeepLinkParser.NavigationMode.CLEAR_BACKSTACK)
        }
        binding.primaryButton.setOnClickListener {
            activity?.let {
                // The confirm button runs deleteAllPublications as the callback, so nothing is
                // deleted unless the user confirms.
                it.showDialogWithButtons(getString(StringIds.deleteAllEditionsTitle), getString(StringIds.deleteAllEditionsMessage),
                    ::deleteAllPublications, null, true,
                    getString(StringIds.dialogConfirm),
                    getString(StringIds.dialogCancel)
                )
            }
        }
    }

    private fun deleteAllPublications() {
        // Only success is handled here; on success the label is reset without querying the count
        // again.
        viewModel.deleteAllPublications().observeResultInFragment(this, false) { it.onSuccess { onDeleteSuccess() } }
    }

    private fun onDeleteSuccess() {
        // Passing 0 selects the no-downloaded-editions text, because the label shows a number only
        // for values above zero.
        updateStorageLabel(0)
        Toast.makeText(activity, getString(StringIds.editionsDeletedMessage), Toast.LENGTH_SHORT).show()
    }

    private fun observeStorageSize() {
        viewModel.getDownloadedPublicationsCount().observeResultInFragment(this, false) { it.onSuccess { applyStorageSize(it) } }
    }

    private fun applyStorageSize(size: Int) {
        updateStorageLabel(size)
    }

    private fun trackAutoCleanSetting(status: Boolean) {
        AnalyticsTracker.logViewerTap(
            ScreenData(
                screenName = defaultName,
                pageType = screenName,
                element = if (status) "auto-memory-clean_on" else "auto-memory-clean_off"
            )
        )
    }

    /**
     * For example, 3 gives the downloaded label followed by " 3", while 0 or a negative value
     * gives the no-downloaded string.
     */
    private fun updateStorageLabel(storageSizeInMb: Int) {
        binding.label.text = if (storageSizeInMb > 0) {
            "${ServiceLocator.appContext().getString(StringIds.downloadedEditionsLabel)} $storageSizeInMb"
        } else {
            getString(StringIds.noDownloadedEditionsLabel)
        }
    }

    /**
     * The route URL doubles as the screen name in analytics tracking.
     */
    override val defaultName: String
        get() = routeUrl

    private fun setupDaysDropdown() {
        context?.let { context ->
            val autoComplete = binding.autoCompleteText

            val data = RemoteConfig.newspaperAutoDeleteAfter.map {
                EditionDropdownItem(
                    title = it.localizedName?.get(Locale.getDefault().language)?.toString() ?: it.daysAgo?.toString().orEmpty(),
                    token = it.daysAgo.toString(),
                    edition = it
                )
            }

            populateDaysDropdown(context, autoComplete, data) { applyAutoDeleteDays(it) }
        }
    }

    private fun populateDaysDropdown(
        context: Context,
        autoCompleteTextView: AutoCompleteTextView,
        data: List<EditionDropdownItem>,
        onItemClick: (EditionDropdownItem) -> Unit
    ) {

        // ArrayAdapter renders each item through its toString.
        val filteredAdapter = ArrayAdapter(
            context,
            LayoutIds.dropdownItem,
            data
        )

        autoCompleteTextView.setAdapter(filteredAdapter)

        // Preselects the entry whose daysAgo equals the stored count; passing false to setText
        // keeps the text change from filtering the list.
        RemoteConfig.newspaperAutoDeleteAfter
            .firstOrNull { it.daysAgo == UserPreferences.getAutoDeleteDaysCount() }?.run {
                autoCompleteTextView.setText(localizedName?.get(Locale.getDefault().language), false)
            }

        // Apply filter with empty string to show all items
        autoCompleteTextView.post {
            // Posted so it runs after the preselected text is set, so the dropdown is not left
            // filtered to the matching entry.
            refreshDropdownFilter(filteredAdapter)
        }

        autoCompleteTextView.setOnItemClickListener { parent, _, position, _ ->
            onDropdownItemClicked(onItemClick, parent, position)
        }
    }

    private fun refreshDropdownFilter(filteredAdapter: ArrayAdapter<*>) {
        // Apply filter with empty string to show all items
        val filter = filteredAdapter.filter
        filter.filter("")
    }

    private fun onDropdownItemClicked(
        onItemClick: (EditionDropdownItem) -> Unit,
        parent: AdapterView<*>,
        position: Int
    ) {
        // Non-null items of any other type are silently ignored by the safe cast.
        parent.getItemAtPosition(position)?.let { item ->
            (item as? EditionDropdownItem)?.let {
                onItemClick(it)
            }
        }
    }

    /**
     * Casts the item's edition to AutoDeleteDays; when daysAgo is null, the stored preference is
     * left unchanged.
     */
    private fun applyAutoDeleteDays(selectedItem: EditionDropdownItem) {
        (selectedItem.edition as AutoDeleteDays).daysAgo?.let { daysAgo ->
            UserPreferences.setAutoDeleteDaysCount(daysAgo.toInt())
        }
    }
}
