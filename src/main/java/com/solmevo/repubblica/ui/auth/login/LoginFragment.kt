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
import auth.getTrialStatus
import auth.reportAndShowError
import ui.base.BaseFragment2
import com.solmevo.repubblica.network.models.CheckUserBindResponse
import com.solmevo.repubblica.network.models.ErrorCode
import com.solmevo.repubblica.network.models.GigyaThrowable
import com.solmevo.repubblica.ui.common.components.RepToolbar
import config.My
import app.network.RemoteConfig
import app.R.id as Ids
import app.R.string as StringIds
import core.application
import core.isFirstBoot
import core.isLoggedIn
import core.user
import app.ui.binding.RegistrationFormBinding
import errors.BindException
import session.ResetReason
import app.consent2.BindErrorKind
import app.consent2.UserPreferences
import util.hasGigyaId
import util.observeRaw
import util.openUrl
import util.safeNavigate
import util.showAlertDialogDefault
import validation.LoginValidator
import validation.PATTERN_NOT_EMPTY
import validation.ValidationRule
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

class LoginFragment : BaseFragment2() {

    private val binding by lazy {
        RegistrationFormBinding.inflate(LayoutInflater.from(context))
    }

    private val viewModel: LoginViewModel by viewModels()

    /**
     * KClass.toString gives "class " followed by the qualified name, and that text is reported as
     * the class name.
     */
    private val screenName = LoginFragment::class.toString()
    private val screenRoute = "app://repubblica/user/login-screen"

    private val validators = LoginValidator()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onStart() {
        super.onStart()
        with(AnalyticsTracker.instance) {
            logScreenView(
                ScreenData(
                    getScreenName(),
                    getClassName(),
                    pageType = getPageType()
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        validators += ValidationRule(
            getString(StringIds.invalidEmail),
            binding.username,
            PatternsCompat.EMAIL_ADDRESS
        )
        validators += ValidationRule(
            getString(StringIds.emptyPassword),
            binding.password,
            PATTERN_NOT_EMPTY
        )
        binding.username.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {
                updateLoginButton()
            }

            override fun beforeTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {}

            override fun afterTextChanged(p1: Editable?) {}
        })
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {
                updateLoginButton()
            }

            override fun beforeTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {}

            override fun afterTextChanged(p1: Editable?) {}
        })
        binding.password.setOnEditorActionListener(::handleEditorAction)
        binding.headerInclude.apply {
            cancelButton.text = getString(StringIds.loginHeaderTitle)
            titleText.text = getString(StringIds.loginHeaderSubtitle)
        }
        binding.submitButton.setOnClickListener(::onLoginClick)
        binding.footerLayout.apply {
            termsCheckBox.setOnClickListener(::onRecoverClick)
            signUpButton.setOnClickListener(::onSocialClick)
            cancelButton.setOnClickListener(::onTermsClick)
        }
        binding.thumbnailRow.setOnClickListener(::onSignUpClick)
        binding.signUpButton.setOnClickListener(::onHelpClick)
        // This sets the initial state before any text change, so an empty form starts with the
        // button disabled.
        updateLoginButton()
        // The callback is tied to the view lifecycle and is removed when the view is destroyed. It
        // mirrors the toolbar back in handleBackKey, so both must be kept in sync.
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

    override fun getScreenName() = screenRoute

    override fun getClassName() = screenName

    override fun createClickHandler() = ::handleBackKey

    override val dismissAction: Boolean get() = false

    /**
     * When login is mandatory, the base buttons are kept. Otherwise the only button is a close
     * icon.
     */
    override val leftButtons: List<RepToolbar.EndIcon> get() =
        if (RemoteConfig.isMandatoryLogin)
            super.leftButtons
        else
            listOf(RepToolbar.EndIcon.CLOSE)

    override fun getDefaultName() = application.getString(StringIds.loginTitle)

    // Handles the toolbar button clicks
    private fun handleBackKey(id: Int): Boolean {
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
        // Ids other than toolbarBack return false above, so they are left to other handlers.
        return true
    }

    private fun proceedAfterAuth() {
        // A logged-in user must get the trial enabled before leaving. Otherwise the screen closes
        // directly.
        if (isLoggedIn) doEnableTrial()
        else goToHome()
    }

    private fun updateLoginButton() {
        // The button is enabled only when every rule passes, meaning the username matches the
        // email pattern and the password is not empty.
        binding.submitButton.isEnabled = validators.isValid()
    }

    fun showError(throwable: Throwable) {
        when (throwable) {
            is GigyaThrowable -> when (throwable.code()) {
                // A null isNewUser is passed as false.
                ErrorCode.NOT_VERIFIED -> findNavController().safeNavigate(
                    LoginFragmentDirections.actionToCompleteProfile(throwable.regToken(), throwable.uid(), throwable.isNewUser == true)
                )
                // Cancellation shows no dialog.
                ErrorCode.OPERATION_CANCELED -> {
                    // Nothing to show
                }
                in ErrorCode.entries -> activity?.showAlertDialogDefault(
                    throwable.code()?.title ?: getString(StringIds.errorTitle),
                    throwable.code()?.message ?: throwable.message.toString(),
                    throwable.code()?.label
                )
                else -> activity?.showAlertDialogDefault(
                    getString(StringIds.errorTitle),
                    getString(StringIds.genericErrorMessage),
                    getString(StringIds.okButton)
                )
            }
            is BindException -> {
                // Codes that do not match a BindErrorKind id get the generic dialog.
                if (throwable.code in BindErrorKind.entries.map { it.id }) {
                    BindErrorKind.entries.firstOrNull { it.id == throwable.code }?.let {
                        if (it == BindErrorKind.TOO_MANY_BINDS) {
                            // The confirm button appears only when the remote config action URL is
                            // non-empty. Pressing it opens that URL through openWebLink.
                            activity?.showAlertDialogDefault(
                                it.title,
                                it.message,
                                if (RemoteConfig.tooManyBindAction.isNotEmpty()) getString(StringIds.tooManyBindsAction) else null,
                                action2 = it.code,
                                onConfirm = ::openWebLink
                            )
                        } else {
                            activity?.showAlertDialogDefault(
                                it.title,
                                it.message,
                                it.code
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

    private fun handleEditorAction(@Suppress("UNUSED_PARAMETER") view: TextView, actionId: Int, @Suppress("UNUSED_PARAMETER") event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // DONE is always consumed, even when the form is invalid and nothing is submitted.
            if (binding.submitButton.isEnabled) submitLogin()
            return true
        }
        return false
    }

    private fun goToHome(isTrialApply: Boolean = false) {
        // The session is reset only when a Gigya id is present.
        if (hasGigyaId()) My.resetSession(ResetReason.LOGIN)
        showMessage(isTrialApply)
        with(UserPreferences.instance) {
            // Both branches clear the must-see-login flag. Anonymous subscribers go to home, while
            // others get onUserChanged and the screen is closed.
            if (isAnonSubscriber()) {
                setHasToSeeLogin(false)
                findNavController().safeNavigate(LoginFragmentDirections.actionToHome(true))
            } else {
                setHasToSeeLogin(false)
                onUserChanged()
                closeScreen()
            }
        }
        // This is set after either branch, so later starts are not treated as a first boot.
        isFirstBoot = false
    }

    /**
     * An onboarding trigger is added only when getTrialStatus returns non-null.
     */
    private fun showMessage(isSignUp: Boolean) =
        getTrialStatus(isSignUp)?.let(AnalyticsTracker.instance::addOnboardingTrigger)

    private fun trackOnboardingOrigin() =
        with(AnalyticsTracker.instance) {
            logOnboardingTrial(
                ScreenData(
                    getScreenName(),
                    pageType = getPageType(),
                    articleCat1 = "from-onboarding"
                )
            )
        }

    private fun trackOrigin(origin: String) =
        with(AnalyticsTracker.instance) {
            logTrialStatus(
                ScreenData(
                    getScreenName(),
                    pageType = getPageType(),
                    articleCat1 = origin
                )
            )
        }

    /**
     * This is the shared step after any sign-in. It is the only call here that does not pass
     * hideLoading = false.
     */
    private fun observeFirstStep() = viewModel.apnLogin().observeRaw(
        this,
        onResult = ::handleTrialResult
    )

    private fun loadSecondStep() = viewModel.googleLogin().observeRaw(
        this,
        hideLoading = false,
        onResult = ::handleSecondStep
    )

    private fun doEnableTrial() = viewModel.enableTrial().observeRaw(
        this,
        hideLoading = false,
        onResult = ::handleEnableTrialResult
    )

    private fun loadRegistration() = viewModel.facebookLogin().observeRaw(
        this,
        hideLoading = false,
        onResult = ::handleRegistrationResult
    )

    private fun loadSocialLogin() = viewModel.appleLogin().observeRaw(
        this,
        hideLoading = false,
        onResult = ::handleSocialLoginResult
    )

    /**
     * Every sign-in path, this one included, ends in observeFirstStep on success and in showError
     * on failure.
     */
    private fun submitLogin() = viewModel.login(binding.username.text.toString(), binding.password.text.toString()).observeRaw(
        this,
        hideLoading = false,
        onResult = ::handleLoginResult
    )

    private fun handleTrialResult(result: Result<CheckUserBindResponse>) {
        // The map result is discarded, so the block runs only for its side effects on success.
        // Failure is handled separately below.
        result.map { _ ->
            trackOrigin(user?.trialState()?.value.toString())
            proceedAfterAuth()
        }
        result.onFailure {
            // A failed check after a successful sign-in is not shown as an error. The deep link is
            // opened instead.
            openDeepLink("dsh://logoutNoNav")
        }
    }

    private fun handleEnableTrialResult(result: Result<CheckUserBindResponse>) {
        result.map {
            trackOnboardingOrigin()
            goToHome(true)
        }.onFailure {
            // Retry runs doEnableTrial again. Cancel calls goToHome with isTrialApply = false, so
            // the trial message depends on getTrialStatus(false).
            activity?.reportAndShowError(
                it,
                onResponse = ::doEnableTrial,
                onCancel = ::goToHome,
                getScreenName(),
                getPageType()
            )
        }
    }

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

    private fun handleLoginResult(result: Result<String>) {
        result.onSuccess {
            observeFirstStep()
        }
        result.onFailure {
            showError(it)
        }
    }
}
