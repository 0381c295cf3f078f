/*
 * Shows the user's profile and a grid of menu sections in a dialog pinned to the top of the
 * screen. onViewCreated wires the close, release-notes and log-sharing controls. If hasGigyaId()
 * is true, it fills the profile only after the view model reports refreshed user data; otherwise
 * it fills the profile at once. It then builds the section list. bindProfile reads the user and
 * access level from ServiceLocator on every call, and section taps go through
 * onSectionClickListener, which opens a nested list, forwards a deep link or opens a detail
 * screen.
 */
package com.solmevo.repubblica.ui.home.profile

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.R
import core.ServiceLocator
import ui.base.BaseFragment
import com.solmevo.repubblica.network.models.AccessLevel
import com.solmevo.repubblica.network.models.ContentKind
import com.solmevo.repubblica.network.models.Section
import app.network.RemoteConfig
import databinding.ConsentManager
import ui.items.SectionItem
import app.profile.ProfileViewModel
import ui.recycler.GridSpacingDecoration
import ui.recycler.SectionAdapter
import app.consent2.LogManager
import app.consent2.buildTrackingUrl
import app.consent2.normalizeTitleCase
import app.consent2.hasGigyaId
import app.consent2.navigateDirection
import app.consent2.navigateSafely
import app.consent2.observeResultInFragment
import java.util.Locale

class ProfileFragment : BaseFragment() {

    private val profileUrl: String = "app://news.example/profilo"

    private lateinit var binding: ConsentManager
    private val viewModel: ProfileViewModel by viewModels()
    private val sectionsAdapter = SectionAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, or the ProfileDialog
        // style would not apply.
        setStyle(STYLE_NORMAL, R.style.ProfileDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The window is reached with safe calls because it may be null.
            window?.setGravity(Gravity.TOP)
            window?.attributes?.windowAnimations = R.style.ProfileDialogAnimation
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is not attached to the container because the fragment adds the returned view
        // itself.
        binding = ConsentManager.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.sendLogs.isVisible = false
        binding.releaseNotes.isVisible = false
        // The title is looked up by the device's language code, for example "it". A missing title
        // or missing entry leaves the text null.
        binding.releaseNotes.text = RemoteConfig.releaseNote.title?.get(Locale.getDefault().language)
        binding.releaseNotes.setOnClickListener { findNavController().navigateSafely(R.id.action_release_notes) }
        binding.sendLogs.setOnClickListener {
            LogManager.shareLogs()
        }
        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // setupSections runs on both paths and does not wait for the profile refresh.
        if (hasGigyaId()) observeProfileState() else bindProfile()
        setupSections()
    }

    private fun observeProfileState() {
        // A failed refresh closes the dialog. On success the Unit result carries nothing, so
        // bindProfile rereads everything from ServiceLocator.
        viewModel.getUpdatedUserData().observeResultInFragment(this) { state: Result<Unit> ->
            state.onSuccess { bindProfile() }
                .onFailure { dismissAllowingStateLoss() }
        }
    }

    private fun bindProfile() = with(binding) {
        // A missing user or a null flag hides the trial badge.
        trial.isVisible = ServiceLocator.currentUser()?.isTrialActive ?: false
        userName.text = if (hasGigyaId()) {
            "${ServiceLocator.currentUser()?.profile?.givenname?.normalizeTitleCase()} ${ServiceLocator.currentUser()?.profile?.sn?.normalizeTitleCase()}"
        } else getString(R.string.profile_guest_name)
        mail.isVisible = hasGigyaId()
        // The text is set even when the mail view is hidden.
        mail.text = ServiceLocator.currentUser()?.profile?.profileId

        // Only guests and anonymous subscribers get the action button
        button.isGone = ServiceLocator.accessLevel() != AccessLevel.GUEST && ServiceLocator.accessLevel() != AccessLevel.ANON_SUBSCRIBER
        // For GUEST the button reads subscribe and navigates to subscription. For ANON_SUBSCRIBER
        // it reads register and sends the register deep link. The line above hides the button for
        // every other level.
        button.text = getString(if (ServiceLocator.accessLevel() == AccessLevel.ANON_SUBSCRIBER) R.string.profile_register else R.string.profile_subscribe)
        button.setOnClickListener {
            // The access level is read again when the button is clicked, not taken from when it
            // was bound.
            if (ServiceLocator.accessLevel() == AccessLevel.ANON_SUBSCRIBER) notifyDeepLinkReceived("dsh://open/register")
            else findNavController().navigateSafely(R.id.action_subscribe)
        }

        // On the refresh path this happens only after a successful result.
        profileSection.isVisible = true
    }

    //<editor-fold desc="Setup Functions">

    private fun setupSections() {
        val items = mutableListOf<SectionItem>()
        // The guard means a repeated call adds no second spacing decoration and keeps the adapter
        // already set.
        if (binding.sectionList.itemDecorationCount < 1) binding.sectionList.addItemDecoration(
                GridSpacingDecoration(spacing = 24, includeEdgeStart = false, includeEdgeEnd = false, includeTop = true, includeBottom = true)
        )
        if (binding.sectionList.adapter == null) binding.sectionList.adapter = sectionsAdapter
        // A section whose isVisible is null counts as hidden. Visible entries are ordered by
        // displayOrderId.
        RemoteConfig.menuProfilo
                .filter { it.isVisible == true && it.isVisiblePerUserStates() }
                .sortedBy { it.displayOrderId }
                .forEach { items.add(SectionItem(it, ::onSectionClickListener, true)) }
        // toList hands the adapter a separate copy of the built list.
        sectionsAdapter.submitList(items.toList())
    }

    private fun onSectionClickListener(section: Section): Unit = with(section) {
        // This string serves as either a deep link or a detail address, depending on the branch
        // below.
        val accountUrl = action.toString()
        // Only MEDIUM and HEADLINE sections react to a tap. Other kinds do nothing.
        when (type) {
            ContentKind.MEDIUM -> {
                // A MEDIUM section with null or empty subSections ignores the tap. The header name
                // is its localized name for the device language.
                if (!subSections.isNullOrEmpty()) findNavController().navigateDirection(
                    ProfileFragmentDirections.openProfileSections(
                        subSections.toTypedArray(), localizedName?.get(Locale.getDefault().language)
                    )
                )
            }
            ContentKind.HEADLINE -> {
                // Links matching the configured deep-link identifier are handed to
                // notifyDeepLinkReceived. Any other value opens as a detail screen.
                if (RemoteConfig.deepLinkIdentifier.matches(accountUrl)) {
                    // Paywall links opened from here carry the profile as their source
                    val url = if (accountUrl == "dsh://open/paywall") buildTrackingUrl(accountUrl, from = "profile")
                        else accountUrl
                    notifyDeepLinkReceived(url)
                } else findNavController().navigateDirection(
                        ProfileFragmentDirections.openDetail(accountUrl))
            }
            else -> { }
        }
    }

    //</editor-fold>

}
