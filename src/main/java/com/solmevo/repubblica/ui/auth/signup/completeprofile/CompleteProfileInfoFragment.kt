/*
 * Reuses the signup form to let a user fill in the profile fields their account still lacks. On
 * view creation it hides the signup-only widgets and then fetches the account; only when that
 * result arrives are the fields bound, showing and enabling just the empty ones and prefilling the
 * rest. Submitting sends the profile, plus general-conditions consent if it was not yet granted,
 * and then checks the trial state. The lazy properties read the current account on first use, so
 * their values stay fixed for the fragment's lifetime.
 */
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
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.network.models.Profile
import com.solmevo.repubblica.network.models.Terms
import com.solmevo.repubblica.ui.auth.signup.SignupBaseFragment
import core.ServiceLocator
import app.R.string as StringIds
import app.consent2.UserPreferences
import app.consent2.navigateDirection
import app.consent2.observeResultInFragment
import app.login.getTrialStatus
import app.myhome.MyHomeSession
import app.network.RemoteConfig
import app.ui.binding.birthLayout
import app.ui.binding.birthYear
import app.ui.binding.conditions
import app.ui.binding.cpConditions
import app.ui.binding.dmpConditions
import app.ui.binding.firstName
import app.ui.binding.firstNameLayout
import app.ui.binding.gediConditions
import app.ui.binding.gediGeneralConditions
import app.ui.binding.gediParticularCondition
import app.ui.binding.informativaDisclaimer
import app.ui.binding.lastName
import app.ui.binding.lastNameLayout
import app.ui.binding.login
import app.ui.binding.mandatoryFields
import app.ui.binding.nationalityLayout
import app.ui.binding.nickname
import app.ui.binding.nicknameLayout
import app.ui.binding.privacy
import app.ui.binding.thirdPartiesConditions

class CompleteProfileInfoFragment : SignupBaseFragment() {

    override val defaultName: String = "app://news.example/user/complete-screen"

    private val args by navArgs<CompleteProfileFragmentArgs>()

    /**
     * First read in bindProfileFields, after getAccount has completed, so it sees the fetched
     * profile; later account changes are not picked up.
     */
    private val gigyaProfile by lazy { ServiceLocator.currentAccount()?.profile }
    private val uid by lazy { args.regToken }
    private val account by lazy { ServiceLocator.currentAccount()?.preferences?.terms }
    private val isAuthPath by lazy { args.isNewUser }

    override fun getTitle(): String = getString(StringIds.completeProfileTitle)
    override fun onSignupSubmit() {
        val firstname = binding.firstName.text.toString()
        val lastname = binding.lastName.text.toString()
        val nickname = binding.nickname.text.toString()
        // The zip field is hidden but prefilled from the stored profile, so this resends the
        // stored zip, with an empty one becoming null.
        val zip = binding.zipInput.text.toString().ifEmpty { null }
        val profile = Profile(
            firstName = firstname,
            lastName = lastname,
            nickname = nickname,
            country = nationality,
            zip = zip,
            birthYear = birthYear
        )
        // Accept the general conditions when the user has not granted them yet
        val prefs = GigyaPreferences(
            terms = if (account?.gediGeneralConditions?.isConsentGranted != true) {
                Terms().apply {
                    if (account?.gediGeneralConditions?.isConsentGranted != true) gediGeneralConditions =
                        GigyaPreference(isConsentGranted = true)
                }
            } else {
                null
            }
        )
        updateProfile(profile, prefs)
    }

    private fun updateProfile(profile: Profile, preferences: GigyaPreferences) {
        // The trial state is checked only after the account update result is delivered to this
        // fragment.
        viewModel.doSetAccount(uid.toString(), profile, preferences, isAuthPath).observeResultInFragment(this) {
            observeTrialState()
        }
    }

    private fun fetchProfile() {
        // Binding must wait for this result, because bindProfileFields decides visibility from the
        // fetched profile.
        viewModel.getAccount(uid.toString()).observeResultInFragment(this) {
            bindProfileFields()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nickname and zip views are hidden here too, so onSignupSubmit sends whatever
        // bindProfileFields prefilled into them.
        binding.login.isVisible = false
        binding.includedFooter.root.isVisible = false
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
        binding.zipInput.isVisible = false
        binding.birthLayout.isVisible = false
        binding.nationalityLayout.isVisible = false

        binding.includedHeader.titleView.text = getString(StringIds.completeProfileHeaderTitle)
        binding.includedHeader.subtitleView.text = getString(StringIds.completeProfileHeaderSubtitle)
        binding.cancelButton.text = getString(StringIds.completeProfileSubmit)

        fetchProfile()
    }

    /**
     * Clears the home session first. It adds an onboarding trigger only when getTrialStatus
     * returns a value. Both branches reset the has-to-see-login flag, and profile completion is
     * marked as done in either case.
     */
    override fun goToHome(isAuthPath: Boolean) {
        MyHomeSession.clear()
        val repeat = getTrialStatus(isAuthPath)
        repeat?.let { AnalyticsTracker.addOnboardingTrigger(it) }
        val prefs = UserPreferences
        if (prefs.getHasToSeeLogin()) {
            prefs.setHasToSeeLogin(false)
            // Passes true regardless of the isAuthPath parameter.
            val action = CompleteProfileFragmentDirections.toMyHomeFollowing(true)

            findNavController().navigateDirection(action)
        } else {
            prefs.setHasToSeeLogin(false)
            requestNotificationsPermission()
            navigateUp()
        }
        ServiceLocator.setProfileCompletionPending(false)
    }

    // Only the fields still missing from the Gigya profile stay visible and editable
    private fun bindProfileFields() {
        // A field is editable and shown only when it is empty; for example, a stored email makes
        // this layout GONE and disabled.
        binding.nameLayout.isEnabled = gigyaProfile?.email.isNullOrEmpty()
        binding.nameLayout.visibility =
            if (gigyaProfile?.email.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.firstNameLayout.isEnabled = gigyaProfile?.firstName.isNullOrEmpty()
        binding.firstNameLayout.visibility =
            if (gigyaProfile?.firstName.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.lastNameLayout.isEnabled = gigyaProfile?.lastName.isNullOrEmpty()
        binding.lastNameLayout.visibility =
            if (gigyaProfile?.lastName.isNullOrEmpty()) View.VISIBLE else View.GONE

        // The mandatory-fields hint is hidden only when email, first name and last name are all
        // non-empty; a null profile keeps it visible.
        binding.mandatoryFields.isGone =
            gigyaProfile?.email?.isNotEmpty() == true && gigyaProfile?.firstName?.isNotEmpty() == true && gigyaProfile?.lastName?.isNotEmpty() == true

        // Text is set even on hidden fields so that onSignupSubmit reads the stored values back
        // instead of blanks.
        binding.emailInput.setText(gigyaProfile?.email)
        binding.firstName.setText(gigyaProfile?.firstName)
        binding.lastName.setText(gigyaProfile?.lastName)
        binding.nickname.setText(gigyaProfile?.nickname)
        binding.zipInput.setText(gigyaProfile?.zip)

        binding.conditions.isGone = account?.gediGeneralConditions?.isConsentGranted == true
        binding.gediGeneralConditions.isGone =
            account?.gediGeneralConditions?.isConsentGranted == true

        // The year is looked up in RemoteConfig.years, and the same index is used in the dropdown
        // adapter, so both lists must share an order. An index of -1 leaves the field empty, and
        // passing false stops the dropdown from filtering on the new text.
        gigyaProfile?.birthYear?.let { birthYear ->
            RemoteConfig.years.indexOf(birthYear.toInt().toString()).let { index ->
                if (index >= 0) {
                    binding.birthYear.setText(
                        binding.birthYear.adapter.getItem(index).toString(),
                        false
                    )
                }
            }
        }
        // Same lookup as the birth year, against RemoteConfig.nations; an unknown country leaves
        // the dropdown blank.
        gigyaProfile?.country?.let { country ->
            RemoteConfig.nations.indexOf(country).let { index ->
                if (index >= 0) {
                    binding.countryDropdown.setText(
                        binding.countryDropdown.adapter.getItem(index).toString(),
                        false
                    )
                }
            }
        }
    }
}
