package com.solmevo.repubblica.ui.auth.signup.completeprofile

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import args.CompleteProfileFragmentArgs
import com.solmevo.repubblica.network.models.GigyaPreference
import com.solmevo.repubblica.network.models.Preferences
import com.solmevo.repubblica.network.models.Profile
import com.solmevo.repubblica.network.models.Terms
import com.solmevo.repubblica.ui.auth.signup.SignupBaseFragment
import core.ServiceLocator
import app.R.string as StringIds
import app.consent2.UserPreferences
import extensions.navigateDirection
import extensions.observeResultInFragment
import login.getTrialStatus
import session.SessionSource
import utils.nationsList
import utils.resetSession
import utils.yearsList

class CompleteProfileInfoFragment : SignupBaseFragment() {

    override val defaultName: String = "app://news.example/user/complete-screen"

    private val args by navArgs<CompleteProfileFragmentArgs>()

    /**
     * Lazy, so this is read once on first access. Account changes after that are not seen by this
     * fragment.
     */
    private val gigyaProfile by lazy { ServiceLocator.currentAccount()?.profile }
    private val uid by lazy { args.uid }
    /**
     * Lazy like gigyaProfile. The consent state checked on submit is the one read at first access.
     */
    private val account by lazy { ServiceLocator.currentAccount()?.preferences?.terms }
    private val isAuthPath by lazy { args.isAuthPath }

    override fun getTitle(): String = getString(StringIds.completeProfileTitle)
    override fun onSignupSubmit() {
        val firstname = binding.firstNameInput.text.toString()
        val lastname = binding.lastNameInput.text.toString()
        val nickname = binding.nickname.text.toString()
        // A blank zip is sent as null rather than as an empty string.
        val zip = binding.zip.text.toString().ifEmpty { null }
        val profile = Profile(
            firstName = firstname,
            lastName = lastname,
            nickname = nickname,
            country = nationality,
            zip = zip,
            birthYear = birthYear
        )
        // Accept the general conditions when the user has not granted them yet
        val prefs = Preferences(
            terms = if (account?.generalConditions?.isConsentGranted != true) {
                // Terms are sent only while the general conditions are not yet granted. Once they
                // are granted, terms is null.
                Terms().apply {
                    if (account?.generalConditions?.isConsentGranted != true) generalConditions =
                        GigyaPreference(isConsentGranted = true)
                }
            } else {
                null
            }
        )
        updateProfile(profile, prefs)
    }

    private fun updateProfile(profile: Profile, preferences: Preferences) {
        // The trial state is checked only after the save result arrives.
        viewModel.saveProfile(uid.toString(), profile, preferences, isAuthPath).observeResultInFragment(this) {
            observeTrialState()
        }
    }

    private fun fetchProfile() {
        viewModel.loadAccount(uid.toString()).observeResultInFragment(this) {
            bindProfileFields()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Signup-only widgets are hidden. Nickname and zip stay hidden but are still filled by
        // bindProfileFields, so submit resends their stored values.
        binding.login.isVisible = false
        binding.footer.root.isVisible = false
        binding.passwordLayout.isVisible = false
        binding.nicknameLayout.isVisible = false
        binding.privacy.isVisible = false
        binding.informativaDisclaimer.isVisible = false
        binding.informativaDisclaimer.isVisible = false
        binding.thirdPartiesConditions.isVisible = false
        binding.cpConditions.isVisible = false
        binding.gediParticularCondition.isVisible = false
        binding.gediConditions.isVisible = false
        binding.dmpConditions.isVisible = false
        binding.nickname.isVisible = false
        binding.zip.isVisible = false
        binding.birthLayout.isVisible = false
        binding.nationalityLayout.isVisible = false

        binding.header.titleView.text = getString(StringIds.completeProfileHeaderTitle)
        binding.header.subtitleView.text = getString(StringIds.completeProfileHeaderSubtitle)
        binding.submit.text = getString(StringIds.completeProfileSubmit)

        // Fields are bound only after the account load returns.
        fetchProfile()
    }

    override fun goToHome(isAuthPath: Boolean) {
        resetSession(SessionSource.DEFAULT)
        val repeat = getTrialStatus(isAuthPath)
        // An onboarding trigger is recorded only when a trial status exists.
        repeat?.let { AnalyticsTracker.instance.addOnboardingTrigger(it) }
        val prefs = UserPreferences.instance
        // Both branches clear hasToSeeLogin, so the redirect to home-following happens at most
        // once.
        if (prefs.hasToSeeLogin) {
            prefs.hasToSeeLogin = false
            val action = CompleteProfileFragmentDirections.toMyHomeFollowing(true)

            findNavController().navigateDirection(action)
        } else {
            prefs.hasToSeeLogin = false
            requestNotificationsPermission()
            navigateUp()
        }
        // This runs after either navigation branch.
        ServiceLocator.setProfileCompletionPending(false)
    }

    // Only the fields still missing from the Gigya profile stay visible and editable
    private fun bindProfileFields() {
        binding.usernameLayout.isEnabled = gigyaProfile?.email.isNullOrEmpty()
        binding.usernameLayout.visibility =
            if (gigyaProfile?.email.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.firstNameLayout.isEnabled = gigyaProfile?.firstName.isNullOrEmpty()
        binding.firstNameLayout.visibility =
            if (gigyaProfile?.firstName.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.lastNameLayout.isEnabled = gigyaProfile?.lastName.isNullOrEmpty()
        binding.lastNameLayout.visibility =
            if (gigyaProfile?.lastName.isNullOrEmpty()) View.VISIBLE else View.GONE

        // The mandatory-fields note is hidden only when email, first name and last name are all
        // present.
        binding.mandatoryFields.isGone =
            gigyaProfile?.email?.isNotEmpty() == true && gigyaProfile?.firstName?.isNotEmpty() == true && gigyaProfile?.lastName?.isNotEmpty() == true

        binding.usernameInput.setText(gigyaProfile?.email)
        binding.firstNameInput.setText(gigyaProfile?.firstName)
        binding.lastNameInput.setText(gigyaProfile?.lastName)
        binding.nickname.setText(gigyaProfile?.nickname)
        binding.zip.setText(gigyaProfile?.zip)

        // Hidden once consent is granted, matching onSignupSubmit, which then sends no terms.
        binding.conditions.isGone = account?.generalConditions?.isConsentGranted == true
        binding.gediGeneralConditions.isGone =
            account?.generalConditions?.isConsentGranted == true

        // The year is matched as its integer string, e.g. 1985 becomes "1985". The index found in
        // yearsList is applied to the adapter, so both must list years in the same order. An
        // unmatched year leaves the field empty.
        gigyaProfile?.birthYear?.let { birthYear ->
            yearsList.indexOf(birthYear.toInt().toString()).let { index ->
                if (index >= 0) {
                    // Passing false skips filtering, so the dropdown does not open.
                    binding.birthYearInput.setText(
                        binding.birthYearInput.adapter.getItem(index).toString(),
                        false
                    )
                }
            }
        }
        // This follows the same rule as the birth year: the index comes from nationsList and the
        // item from the adapter.
        gigyaProfile?.country?.let { country ->
            nationsList.indexOf(country).let { index ->
                if (index >= 0) {
                    binding.nationalityInput.setText(
                        binding.nationalityInput.adapter.getItem(index).toString(),
                        false
                    )
                }
            }
        }
    }
}
