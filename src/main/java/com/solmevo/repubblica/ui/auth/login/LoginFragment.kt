/*
 * Drives a login screen where two text fields decide, through validation rules, whether the submit
 * button is enabled, and where the submit button, the three thumbnail icons and the password
 * field's Done key each start a view-model login call. Each call's result is observed in the
 * fragment, and on success observeFirstStep runs doApnLogin. That handler then either enables a
 * trial or goes straight home, depending on the id check in proceedAfterAuth. Failures from the
 * first calls go to showError, which picks a dialog or a profile-completion route by exception
 * type and code. System back and the toolbar back button share one rule: anonymous subscribers go
 * home, and everyone else pops the back stack.
 */
package com.solmevo.repubblica.ui.auth.login

import analytics.AnalyticsTracker
import analytics.ScreenData
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.util.PatternsCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.login.LoginViewModel
import app.login.getTrialStatus
import app.login.reportAndShowError
import ui.base.BaseFragment2
import com.solmevo.repubblica.network.models.CookieAwareResponse
import com.solmevo.repubblica.network.models.ErrorCode
import com.solmevo.repubblica.network.models.GigyaThrowable
import com.solmevo.repubblica.ui.common.components.RepToolbar
import app.myhome.MyHomeSession
import app.network.RemoteConfig
import app.R.id as Ids
import app.R.string as StringIds
import core.ServiceLocator
import app.ui.binding.RegistrationFormBinding
import app.bind.BindException
import app.consent2.BindErrorKind
import app.consent2.UserPreferences
import app.consent2.hasGigyaId
import app.consent2.observeResultInFragment
import app.consent2.openUrl
import app.consent2.navigateDirection as safeNavigate
import app.consent2.showAlertDialogDefault
import validation.LoginValidator
import validation.PATTERN_NOT_EMPTY
import validation.ValidationRule
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

class LoginFragment : BaseFragment2() {

    /**
     * Created once per fragment instance from the fragment's context on first access, so
     * onCreateView and every handler use the same view hierarchy.
     */
    private val binding by lazy {
        RegistrationFormBinding.inflate(LayoutInflater.from(context))
    }

    private val viewModel: LoginViewModel by viewModels()

    override val className = LoginFragment::class.toString()
    override val screenName = "app://repubblica/user/login-screen"

    /**
     * Holds the rules added in onViewCreated, and isValid() over those rules decides whether
     * submit is enabled.
     */
    private val validators = LoginValidator()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onStart() {
        super.onStart()
        with(AnalyticsTracker) {
            logScreenView(
                ScreenData(
                    screenName,
                    className,
                    pageType = screenName
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The email must match the platform email pattern and the password must match
        // PATTERN_NOT_EMPTY; both rules must exist before the updateLoginButton call further down.
        validators += ValidationRule(
            getString(StringIds.invalidEmail),
            binding.emailInput,
            PatternsCompat.EMAIL_ADDRESS
        )
        validators += ValidationRule(
            getString(StringIds.emptyPassword),
            binding.passwordInput,
            PATTERN_NOT_EMPTY
        )
        // Both fields re-run validation on every text change, so the button follows the current
        // text; clearing the password, for example, disables it again.
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {
                updateLoginButton()
            }

            override fun beforeTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {}

            override fun afterTextChanged(p1: Editable?) {}
        })
        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {
                updateLoginButton()
            }

            override fun beforeTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {}

            override fun afterTextChanged(p1: Editable?) {}
        })
        // The Done key goes through handleEditorAction, so it obeys the same enabled check as the
        // submit button.
        binding.passwordInput.setOnEditorActionListener(::handleEditorAction)
        binding.headerInclude.apply {
            title.text = getString(StringIds.loginHeaderTitle)
            subtitle.text = getString(StringIds.loginHeaderSubtitle)
        }
        binding.submitButton.setOnClickListener(::onLoginClick)
        // Each icon starts a different view-model login call, and all three lead to
        // observeFirstStep when they succeed.
        binding.thumbnailRow.apply {
            firstIcon.setOnClickListener(::onRecoverClick)
            secondIcon.setOnClickListener(::onSocialClick)
            thirdIcon.setOnClickListener(::onTermsClick)
        }
        // cancelButton leads to the signup destination and signUpButton to the help destination,
        // through onSignUpClick and onHelpClick.
        binding.cancelButton.setOnClickListener(::onSignUpClick)
        binding.signUpButton.setOnClickListener(::onHelpClick)
        // Sets the first button state for whatever text the fields already hold, before any
        // watcher has fired.
        updateLoginButton()
        // Registered with viewLifecycleOwner, so the callback goes away with the view; it applies
        // the same rule as handleBackKey.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (UserPreferences.getIsAnonSubscriber()) {
                        goToHome()
                    } else {
                        findNavController().popBackStack()
                    }
                }
            }
        )
    }

    /**
     * The toolbar passes button ids to handleBackKey, which returns false for ids it doesn't
     * consume.
     */
    override fun createClickHandler() = ::handleBackKey

    override fun getDismissAction(): (() -> Unit)? = null

    /**
     * Under mandatory login the base class's buttons are kept; otherwise the screen offers a close
     * icon.
     */
    override fun getLeftButtons(): List<RepToolbar.EndIcon> =
        if (RemoteConfig.isMandatoryLogin)
            super.getLeftButtons()
        else
            listOf(RepToolbar.EndIcon.CLOSE)

    override val defaultName get() = ServiceLocator.appContext().getString(StringIds.loginTitle)

    // Handles the toolbar button clicks
    private fun handleBackKey(id: Int): Boolean {
        // Only toolbarBack is consumed and answered with true; any other id returns false and
        // stays unhandled here.
        when (id) {
            Ids.toolbarBack -> {
                if (UserPreferences.getIsAnonSubscriber()) {
                    goToHome()
                } else {
                    findNavController().popBackStack()
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * When the id check passes, the trial is enabled first and home is reached from
     * handleEnableTrialResult; otherwise it goes home directly, without the trial flag.
     */
    private fun proceedAfterAuth() {
        if (hasGigyaId()) doEnableTrial()
        else goToHome()
    }

    private fun updateLoginButton() {
        binding.submitButton.isEnabled = validators.isValid()
    }

    fun showError(throwable: Throwable) {
        // Dispatches by exception type: coded service errors, bind errors, I/O errors, and a
        // generic dialog for anything else.
        when (throwable) {
            is GigyaThrowable -> when (throwable.findByCode()) {
                // NOT_VERIFIED routes to profile completion instead of a dialog, passing regToken
                // and profile; a null isNewUser becomes false through the == true check.
                ErrorCode.NOT_VERIFIED -> findNavController().safeNavigate(
                    LoginFragmentDirections.actionToCompleteProfile(throwable.regToken, throwable.profile, throwable.isNewUser == true)
                )
                ErrorCode.OPERATION_CANCELED -> {
                    // Nothing to show
                }
                in ErrorCode.entries -> activity?.showAlertDialogDefault(
                    throwable.findByCode()?.title ?: getString(StringIds.errorTitle),
                    throwable.findByCode()?.message ?: throwable.message.toString(),
                    throwable.findByCode()?.buttonText
                )
                else -> activity?.showAlertDialogDefault(
                    getString(StringIds.errorTitle),
                    getString(StringIds.genericErrorMessage),
                    getString(StringIds.okButton)
                )
            }
            is BindException -> {
                // The error code must match a BindErrorKind entry; unknown codes get the generic
                // dialog.
                if (throwable.errorCode in BindErrorKind.entries.map { it.code }) {
                    BindErrorKind.entries.firstOrNull { it.code == throwable.errorCode }?.let {
                        // Too-many-binds adds an action button only when
                        // RemoteConfig.tooManyBindAction is non-empty, and that button opens the
                        // same configured URL through openWebLink.
                        if (it == BindErrorKind.TOO_MANY_BINDS) {
                            activity?.showAlertDialogDefault(
                                it.title,
                                it.message,
                                if (RemoteConfig.tooManyBindAction.isNotEmpty()) getString(StringIds.tooManyBindsAction) else null,
                                it.buttonText,
                                onRetry = ::openWebLink
                            )
                        } else {
                            activity?.showAlertDialogDefault(
                                it.title,
                                it.message,
                                it.buttonText
                            )
                        }
                    }
                } else {
                    activity?.showAlertDialogDefault(
                        getString(StringIds.errorTitle),
                        getString(StringIds.genericErrorMessage),
                        getString(StringIds.okButton)
                    )
                }
            }
            is IOException -> when (throwable) {
                is SocketTimeoutException, is SSLHandshakeException -> {
                    // Timeouts and handshake failures get the generic message, while every other
                    // IOException gets the network message.
                    activity?.showAlertDialogDefault(
                        getString(StringIds.errorTitle),
                        getString(StringIds.genericErrorMessage),
                        getString(StringIds.okButton)
                    )
                }
                else -> activity?.showAlertDialogDefault(
                    getString(StringIds.errorTitle),
                    getString(StringIds.networkErrorMessage),
                    getString(StringIds.okButton)
                )
            }
            else -> activity?.showAlertDialogDefault(
                getString(StringIds.errorTitle),
                getString(StringIds.genericErrorMessage),
                getString(StringIds.okButton)
            )
        }
    }

    private fun openWebLink() {
        activity?.openUrl(RemoteConfig.tooManyBindAction)
    }

    /**
     * The click handlers ignore the view, and each maps one control to a login call or a
     * navigation.
     */
    private fun onLoginClick(@Suppress("UNUSED_PARAMETER") view: View) = submitLogin()

    private fun onRecoverClick(@Suppress("UNUSED_PARAMETER") view: View) = loadSecondStep()

    private fun onSocialClick(@Suppress("UNUSED_PARAMETER") view: View) = loadSocialLogin()

    private fun onTermsClick(@Suppress("UNUSED_PARAMETER") view: View) = loadRegistration()

    private fun onSignUpClick(@Suppress("UNUSED_PARAMETER") view: View) {
        findNavController().safeNavigate(LoginFragmentDirections.actionToSignup())
    }

    private fun onHelpClick(@Suppress("UNUSED_PARAMETER") view: View) {
        findNavController().safeNavigate(LoginFragmentDirections.actionToHelp())
    }

    /**
     * Done submits only when validation has enabled the button, but it still returns true, so the
     * Done action counts as handled either way; other actions return false.
     */
    private fun handleEditorAction(@Suppress("UNUSED_PARAMETER") view: TextView, actionId: Int, @Suppress("UNUSED_PARAMETER") event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.submitButton.isEnabled) submitLogin()
            return true
        }
        return false
    }

    /**
     * Clears MyHomeSession when the id check passes, records an onboarding trigger if
     * getTrialStatus yields one, and marks login as seen. Anonymous subscribers then reach home
     * tabs through safeNavigate, and others through plain navigate; setIsFirstBoot(false) runs
     * after navigation is requested.
     */
    private fun goToHome(isTrialApply: Boolean = false) {
        if (hasGigyaId()) MyHomeSession.clear()
        showMessage(isTrialApply)
        with(UserPreferences) {
            if (getIsAnonSubscriber()) {
                setHasToSeeLogin(false)
                findNavController().safeNavigate(LoginFragmentDirections.actionToHomeTabs())
            } else {
                setHasToSeeLogin(false)
                findNavController().navigate(LoginFragmentDirections.actionToHomeTabs())
            }
        }
        UserPreferences.setIsFirstBoot(false)
    }

    /**
     * Receives goToHome's isTrialApply as isSignUp; nothing is added when getTrialStatus returns
     * null.
     */
    private fun showMessage(isSignUp: Boolean) =
        getTrialStatus(isSignUp)?.let(AnalyticsTracker::addOnboardingTrigger)

    /**
     * Logs the trial with article_cat_1 set to a fixed onboarding marker.
     */
    private fun trackOnboardingOrigin() =
        with(AnalyticsTracker) {
            logOnboardingTrial(
                ScreenData(
                    screenName,
                    pageType = screenName,
                    article_cat_1 = "from-onboarding"
                )
            )
        }

    /**
     * Like trackOnboardingOrigin, but the caller supplies article_cat_1.
     */
    private fun trackOrigin(origin: String) =
        with(AnalyticsTracker) {
            logTrialStatus(
                ScreenData(
                    screenName,
                    pageType = screenName,
                    article_cat_1 = origin
                )
            )
        }

    /**
     * The follow-up call that every successful first login triggers; showError = false leaves
     * failures to handleTrialResult.
     */
    private fun observeFirstStep() = viewModel.doApnLogin().observeResultInFragment(
        this,
        showError = false,
        observer = ::handleTrialResult
    )

    private fun loadSecondStep() = viewModel.doGoogleLogin().observeResultInFragment(
        this,
        showError = false,
        observer = ::handleSecondStep
    )

    private fun doEnableTrial() = viewModel.doEnableTrial().observeResultInFragment(
        this,
        showError = false,
        observer = ::handleEnableTrialResult
    )

    private fun loadRegistration() = viewModel.doFacebookLogin().observeResultInFragment(
        this,
        showError = false,
        observer = ::handleRegistrationResult
    )

    private fun loadSocialLogin() = viewModel.doAppleLogin().observeResultInFragment(
        this,
        showError = false,
        observer = ::handleSocialLoginResult
    )

    /**
     * Reads both fields at call time and is reached from the submit button or the Done key.
     */
    private fun submitLogin() = viewModel.doLogin(binding.emailInput.text.toString(), binding.passwordInput.text.toString()).observeResultInFragment(
        this,
        showError = false,
        observer = ::handleLoginResult
    )

    /**
     * map is used only for its success side effects. With no current user, the ?. chain gives null
     * and toString() makes the tracked origin the text null. A failure sends a fixed deep link to
     * notifyDeepLinkReceived instead of showing a dialog.
     */
    private fun handleTrialResult(result: Result<CookieAwareResponse>) {
        result.map { _ ->
            trackOrigin(ServiceLocator.currentUser()?.trialState?.value.toString())
            proceedAfterAuth()
        }
        result.onFailure {
            notifyDeepLinkReceived("dsh://logoutNoNav")
        }
    }

    /**
     * On success it logs the onboarding origin and goes home with the trial flag true. On failure
     * it gives reportAndShowError doEnableTrial as one callback and a goToHome() without the flag
     * as the other.
     */
    private fun handleEnableTrialResult(result: Result<CookieAwareResponse>) {
        result.map {
            trackOnboardingOrigin()
            goToHome(true)
        }.onFailure {
            activity?.reportAndShowError(
                it,
                ::doEnableTrial,
                { goToHome() },
                screenName,
                screenName
            )
        }
    }

    /**
     * handleSecondStep, handleRegistrationResult, handleSocialLoginResult and handleLoginResult
     * share one shape: success runs observeFirstStep, and failure goes to showError.
     */
    private fun handleSecondStep(result: Result<Unit>) {
        result.onSuccess {
            observeFirstStep()
        }
        result.onFailure {
            showError(it)
        }
    }

    private fun handleRegistrationResult(result: Result<Unit>) {
        result.onSuccess {
            observeFirstStep()
        }
        result.onFailure {
            showError(it)
        }
    }

    private fun handleSocialLoginResult(result: Result<Unit>) {
        result.onSuccess {
            observeFirstStep()
        }
        result.onFailure {
            showError(it)
        }
    }

    /**
     * The String payload is ignored; only success or failure matters here.
     */
    private fun handleLoginResult(result: Result<String>) {
        result.onSuccess {
            observeFirstStep()
        }
        result.onFailure {
            showError(it)
        }
    }
}
