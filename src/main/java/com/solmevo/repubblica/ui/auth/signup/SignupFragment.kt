/*
 * Drives the sign-up screen, which collects name, email, password, country, birth year, gender and
 * four consent checkboxes, checks the email and registers the user, with three social-login
 * buttons as alternatives. A submission goes from onSignupSubmit to validatePasswordAndSubmit,
 * whose email-check callback calls registerUser. Every successful path ends in observeTrialState.
 * The stored UserPreferences login flag is read on each use and decides the toolbar icons, what
 * back and close do, and where goToHome leads. Social-login failures are turned into dialogs or
 * navigation by showError.
 */
package com.solmevo.repubblica.ui.auth.signup

import app.bind.BindException
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.R.id as Ids
import app.R.string as StringIds
import com.solmevo.repubblica.network.models.ErrorCode
import com.solmevo.repubblica.network.models.GigyaPreference
import com.solmevo.repubblica.network.models.GigyaThrowable
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.network.models.Profile
import com.solmevo.repubblica.network.models.Terms
import com.solmevo.repubblica.ui.auth.login.LoginFragmentDirections
import com.solmevo.repubblica.ui.common.components.RepToolbar
import app.network.RemoteConfig
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import navargs.LanguageStrings
import app.ui.binding.firstName
import app.ui.binding.gender
import app.ui.binding.lastName
import app.ui.binding.loginLink
import app.ui.binding.marketingConsent
import app.ui.binding.privacyConsent
import app.ui.binding.profilingConsent
import app.ui.binding.socialButtons
import app.ui.binding.thirdPartyConsent
import analytics.AnalyticsTracker
import analytics.AppsFlyerTracker
import analytics.ScreenData
import app.login.getTrialStatus
import app.consent2.BindErrorKind
import app.consent2.UserPreferences
import app.consent2.navigateDirection
import app.consent2.observeResultInFragment
import app.consent2.openCustomTab
import app.consent2.showAlertDialog
import validation.FieldValidator
import validation.PATTERN_PWD

class SignupFragment : SignupBaseFragment() {

    /**
     * Both names are sent with the screen-view event in onViewCreated. className holds the KClass
     * string form, for example "class com.solmevo.repubblica.ui.auth.signup.SignupFragment".
     */
    override val defaultName: String = "app://news.example/user/register-screen"
    override val className: String = SignupFragment::class.toString()
    private val args: LanguageStrings by navArgs()
    /**
     * Read from the navigation arguments on first access only. In onLoginLinkClick it decides
     * whether the login link opens the home tabs or goes back.
     */
    private val isAuthPath: Boolean by lazy { args.isFromDeepLink }
    override fun getTitle(): String? = getString(StringIds.signupTitle)
    /**
     * While the login flag is set, the toolbar drops the back icon and shows a close button on the
     * left instead. Otherwise it shows back and no left buttons.
     */
    override fun getPrimaryToolbarStyle(): RepToolbar.NavIcon =
        if (UserPreferences.getHasToSeeLogin()) {
            RepToolbar.NavIcon.NONE
        } else {
            RepToolbar.NavIcon.BACK
        }
    override fun getLeftButtons(): List<RepToolbar.EndIcon> =
        if (UserPreferences.getHasToSeeLogin()) {
            listOf(RepToolbar.EndIcon.CLOSE)
        } else {
            emptyList()
        }
    /**
     * Dismissing goes through the back dispatcher, so while the view exists the enabled callback
     * registered in onViewCreated handles it.
     */
    override fun getDismissAction(): (() -> Unit)? = {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

    /**
     * Consents are passed by position as privacy, marketing, profiling and third-party, straight
     * from the checkboxes, while terms are always sent as accepted. An empty gender field becomes
     * null rather than an empty string.
     */
    override fun onSignupSubmit() {
        validatePasswordAndSubmit(
            Profile(
                binding.firstName.text.toString(),
                binding.lastName.text.toString(),
                country = nationality,
                email = binding.emailInput.text.toString(),
                birthYear = birthYear,
                gender = binding.gender.text.toString().ifEmpty { null }
            ),
            GigyaPreferences(
                GigyaPreference(binding.privacyConsent.isChecked),
                GigyaPreference(binding.marketingConsent.isChecked),
                GigyaPreference(binding.profilingConsent.isChecked),
                GigyaPreference(binding.thirdPartyConsent.isChecked),
                terms = Terms(GigyaPreference(true))
            )
        )
    }

    override fun createClickHandler(): (Int) -> Boolean {
        return { itemId -> handleToolbarItem(itemId) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.logScreenView(ScreenData(defaultName, className, pageType = screenName))

        // Adds the password pattern check to the inherited validators list.
        validators.add(
            FieldValidator(
                getString(StringIds.invalidPasswordMessage),
                binding.passwordInput,
                PATTERN_PWD
            )
        )

        // Recomputes the submit button state on every change to the password field. The other two
        // callbacks are required by TextWatcher and do nothing.
        binding.passwordInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.passwordInput.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }

        binding.includedHeader.apply {
            titleView.text = getString(StringIds.signupHeaderTitle)
            subtitleView.text = getString(StringIds.signupHeaderSubtitle)
        }

        binding.socialButtons.apply {
            firstIcon.setOnClickListener { onFirstButtonClick(it) }
            secondIcon.setOnClickListener { onSecondButtonClick(it) }
            thirdIcon.setOnClickListener { onThirdButtonClick(it) }
        }

        binding.loginLink.setOnClickListener { onLoginLinkClick(it) }

        // Called once here so the button matches the fields' initial contents before any typing.
        updateSubmitButton()

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        // Because it is created enabled, it intercepts back presses while the view is alive. With
        // the login flag set, back goes home instead of to the previous screen.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (UserPreferences.getHasToSeeLogin()) {
                        goToHome()
                    } else {
                        findNavController().navigateUp()
                    }
                }
            }
        )
    }

    /**
     * Only the close button is consumed, and other ids return false so they are left to the
     * caller. Without the login flag, close is routed through the back dispatcher and so reaches
     * the back callback above.
     */
    private fun handleToolbarItem(itemId: Int): Boolean {
        return when (itemId) {
            Ids.closeButton -> {
                if (UserPreferences.getHasToSeeLogin()) {
                    goToHome()
                } else {
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
                true
            }

            else -> false
        }
    }

    /**
     * On IME done, the form is submitted only when binding.cancelButton is enabled, but true is
     * returned either way so the action is consumed. Other actions return false.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                if (binding.cancelButton.isEnabled) {
                    onSignupSubmit()
                }
                true
            }
            else -> false
        }
    }

    /**
     * Each social button runs a different view-model login: the first calls doGoogleLogin through
     * observeNotifications, the second doAppleLogin through observeEmailCheck, and the third
     * doFacebookLogin through observeGuestSignup.
     */
    private fun onFirstButtonClick(view: View) {
        observeNotifications()
    }

    private fun onSecondButtonClick(view: View) {
        observeEmailCheck()
    }

    private fun onThirdButtonClick(view: View) {
        observeGuestSignup()
    }

    private fun onLoginLinkClick(view: View) {
        if (isAuthPath) {
            findNavController().navigateDirection(LoginFragmentDirections.actionToHomeTabs())
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * Passes showError = false and handles failures itself through showError, while success
     * continues with observeTrialState.
     */
    private fun observeGuestSignup() {
        viewModel.doFacebookLogin().observeResultInFragment(this, showError = false) {
            it.onSuccess {
                observeTrialState()
            }
            it.onFailure { error ->
                showError(error)
            }
        }
    }

    /**
     * Checks the email first and calls registerUser from the callback, which does not inspect the
     * check's result value. showError is left at its default here.
     */
    private fun validatePasswordAndSubmit(profile: Profile, preferences: GigyaPreferences) {
        viewModel.doCheckEmail(binding.emailInput.text.toString()).observeResultInFragment(this) {
            registerUser(profile, preferences)
        }
    }

    private fun observeEmailCheck() {
        viewModel.doAppleLogin().observeResultInFragment(this, showError = false) {
            it.onSuccess {
                observeTrialState()
            }
            it.onFailure { error ->
                showError(error)
            }
        }
    }

    private fun observeNotifications() {
        viewModel.doGoogleLogin().observeResultInFragment(this, showError = false) {
            it.onSuccess {
                observeTrialState()
            }
            it.onFailure { error ->
                showError(error)
            }
        }
    }

    /**
     * Sends the email and password straight from the inputs together with the already built
     * profile and preferences. The callback logs the registration with AppsFlyer before the
     * trial-state check.
     */
    private fun registerUser(profile: Profile, preferences: GigyaPreferences) {
        viewModel.doRegister(binding.emailInput.text.toString(), binding.passwordInput.text.toString(),profile, preferences)
            .observeResultInFragment(this) {
                AppsFlyerTracker.logRegistration()
                observeTrialState()
            }
    }

    /**
     * The login flag is read before it is cleared, so the branch follows its earlier value. If it
     * was set, the user goes to the home-following screen with isAuthPath true; otherwise
     * notification permission is requested and the screen goes back. Both paths clear the flag,
     * and onboarding is then marked as seen. A null trial status adds no trigger.
     */
    override fun goToHome(withTracking: Boolean) {
        getTrialStatus(withTracking)?.let { AnalyticsTracker.addOnboardingTrigger(it) }

        if (UserPreferences.getHasToSeeLogin()) {
            UserPreferences.setHasToSeeLogin(false)
            findNavController().navigateDirection(SignupFragmentDirections.actionToMyHomeFollowing(true))
        } else {
            UserPreferences.setHasToSeeLogin(false)
            requestNotificationsPermission()
            navigateUp()
        }
        UserPreferences.setHasToSeeOnboarding(false)
    }

    /**
     * Errors are matched in order: Gigya errors by their code, bind errors with a known code,
     * plain I/O errors, then everything else with the generic dialog. Every dialog needs an
     * attached activity, and without one nothing is shown.
     */
    private fun showError(it: Throwable) {
        when {
            it is GigyaThrowable -> {
                when (it.findByCode()) {
                    // An unverified account goes to profile completion with the error's
                    // registration token and profile. A missing isNewUser counts as false.
                    ErrorCode.NOT_VERIFIED -> findNavController().navigateDirection(
                        LoginFragmentDirections.actionToCompleteProfile(
                            it.regToken,
                            it.profile,
                            it.isNewUser ?: false
                        )
                    )
                    // A cancelled operation shows nothing.
                    ErrorCode.OPERATION_CANCELED -> {}
                    else -> {
                        // Codes listed in dialogCodes show their own title, message and button
                        // text, falling back to the generic title, the exception message or the OK
                        // label when a value is absent. Other codes get the generic message.
                        if (ErrorCode.dialogCodes().contains(it.findByCode())) {
                            activity?.let { act ->
                                act.showAlertDialog(
                                    it.findByCode()?.title ?: getString(StringIds.errorTitle),
                                    it.findByCode()?.message ?: it.message.toString(),
                                    it.findByCode()?.buttonText ?: getString(StringIds.okButton)
                                )
                            }
                        } else {
                            activity?.let { act ->
                                act.showAlertDialog(
                                    getString(StringIds.errorTitle),
                                    getString(StringIds.genericErrorMessage),
                                    getString(StringIds.okButton)
                                )
                            }
                        }
                    }
                }
            }
            // Bind errors with an unknown code fall through to the generic handling below
            it is BindException && BindErrorKind.entries.map { er -> er.code }.contains(it.errorCode) -> {
                // TOO_MANY_BINDS gets a contact-support button only when tooManyBindAction is
                // non-empty. That button opens the support link; the one labelled with the
                // error's text dismisses.
                BindErrorKind.entries.firstOrNull { bi -> bi.code == it.errorCode }?.let { bindException ->
                    if (bindException == BindErrorKind.TOO_MANY_BINDS) {
                        activity?.let { act ->
                            act.showAlertDialog(
                                bindException.title,
                                bindException.message,
                                bindException.buttonText,
                                negativeText = if (RemoteConfig.tooManyBindAction.isNotEmpty()) getString(
                                    StringIds.contactSupport
                                ) else null,
                                onNegative = {
                                    openSupportLink()
                                }
                            )
                        }
                    } else {
                        activity?.let { act ->
                            act.showAlertDialog(
                                bindException.title,
                                bindException.message,
                                bindException.buttonText
                            )
                        }
                    }
                }
            }
            // SocketTimeoutException and SSLHandshakeException are also IOExceptions but are
            // excluded here, so a timeout shows the generic error message rather than the network
            // one.
            it is IOException && it !is SocketTimeoutException && it !is SSLHandshakeException -> {
                activity?.let { act ->
                    act.showAlertDialog(
                        getString(StringIds.errorTitle),
                        getString(StringIds.networkErrorMessage),
                        getString(StringIds.okButton)
                    )
                }
            }
            else -> {
                activity?.let { act ->
                    act.showAlertDialog(
                        getString(StringIds.errorTitle),
                        getString(StringIds.genericErrorMessage),
                        getString(StringIds.okButton)
                    )
                }
            }
        }
    }

    /**
     * Opens the remote-config tooManyBindAction value in a custom tab. It is called only from the
     * onNegative handler of the TOO_MANY_BINDS dialog.
     */
    private fun openSupportLink() {
        activity?.let {
            it.openCustomTab(RemoteConfig.tooManyBindAction)
        }
    }

}
