/*
 * Base signup screen: it checks the email and both name fields, and enables the submit button only
 * when those checks pass and the newsletter checkbox is ticked. Subclasses handle the submission
 * through onSignupSubmit. onViewCreated sets up the validators, text watchers, consent texts from
 * RemoteConfig, and two dropdowns that store birthYear and nationality. A subclass later calls
 * observeTrialState, which logs in, reports the trial state, and then either enables the trial or
 * calls goToHome. goToHome does nothing unless a subclass overrides it.
 */
package com.solmevo.repubblica.ui.auth.signup

import analytics.AnalyticsTracker
import analytics.ScreenData
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.PatternsCompat
import androidx.fragment.app.viewModels
import ui.base.BaseFragment2
import com.solmevo.repubblica.network.models.CookieAwareResponse
import com.solmevo.repubblica.ui.common.components.RepToolbar
import app.network.RemoteConfig
import app.R.layout as LayoutIds
import core.ServiceLocator
import app.R.string as StringIds
import app.ui.binding.ProfileFormBinding
import app.login.reportAndShowError
import app.consent2.fromHtml
import app.consent2.observeRawInFragment
import app.consent2.observeResultInFragment
import app.consent2.openCustomTab
import app.ui.binding.birthYear
import app.ui.binding.firstName
import app.ui.binding.lastName
import java.util.Locale
import validation.FieldValidator
import validation.PATTERN_NOT_EMPTY
import validation.ValidatorList
import ui.auth.signup.SignupViewModel

/**
 * Should keep signup data.
 * Subclasses implement onSignupSubmit.
 */
abstract class SignupBaseFragment : BaseFragment2() {
    /**
     * The view model is scoped to this fragment, so its requests live as long as this fragment.
     */
    protected val viewModel: SignupViewModel by viewModels()
    /**
     * The binding is inflated lazily with no parent on first access, normally from onCreateView,
     * so the fragment must already have a context. The same binding is used for the fragment's
     * whole lifetime.
     */
    protected val binding: ProfileFormBinding by lazy { ProfileFormBinding.inflate(LayoutInflater.from(context)) }
    /**
     * invoked when clicking on signup
     */
    protected abstract fun onSignupSubmit()

    /**
     * Filled in onViewCreated. updateSubmitButton checks isValid against these entries.
     */
    protected val validators = ValidatorList()
    override fun isToolbarVisible() = false
    override fun getPrimaryToolbarStyle(): RepToolbar.NavIcon = RepToolbar.NavIcon.BACK
    override fun getDismissAction(): (() -> Unit)? = { navigateBack() }

    /**
     * Set only when the user picks an item from a dropdown, so these stay null until then; typed
     * text is not captured.
     */
    protected var nationality: String? = null
    protected var birthYear: String? = null

    /**
     * Returns the lazily inflated root, so the inflater and container passed in are not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup field validation

        validators.add(FieldValidator(getString(StringIds.invalidEmailError),  binding.emailInput, PatternsCompat.EMAIL_ADDRESS))
        // PATTERN_NOT_EMPTY lets any non-empty name pass, while the email must match the Android
        // email pattern.
        validators.add(FieldValidator(getString(StringIds.invalidFirstNameError), binding.firstName, PATTERN_NOT_EMPTY))
        validators.add(FieldValidator(getString(StringIds.invalidLastNameError), binding.lastName, PATTERN_NOT_EMPTY))


        // Each watcher checks the button state again on every text change, so the button reflects
        // the current input straight away.
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updateSubmitButton()

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.firstName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updateSubmitButton()

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.lastName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updateSubmitButton()

            override fun afterTextChanged(s: Editable?) {}
        })

        // The text is looked up by device language, for example "it". If there is no entry for
        // that language, the text is set to null.
        binding.newsletterCheckBox.text = RemoteConfig.signUpCondizioniGenerali[Locale.getDefault().language]?.fromHtml()
        // replaceCpLinkPlaceholder is an extension declared inside RemoteConfig, so
        // with(RemoteConfig) is needed to call it before the HTML is parsed.
        binding.termsCheckBox.text = RemoteConfig.signUpCP[Locale.getDefault().language]?.let { with(RemoteConfig) { it.replaceCpLinkPlaceholder() } }?.fromHtml()
        // Without LinkMovementMethod, links in the parsed HTML would show but could not be tapped.
        binding.newsletterCheckBox.movementMethod = LinkMovementMethod.getInstance()
        binding.termsCheckBox.movementMethod = LinkMovementMethod.getInstance()
        // Setup button click
        binding.saveButton.setOnClickListener {
            openTerms(it)
        }
        binding.cancelButton.setOnClickListener {
            onSubmitClicked(it)
        }
        // Ticking or unticking this box checks the button state again, because the box is part of
        // the enable rule.
        binding.newsletterCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onTermsCheckedChanged(buttonView, isChecked)

        }

        // If the fragment has no context, neither dropdown gets an adapter or listener.
        context?.let {
            setupAutoComplete(
                myContext = it,
                autoCompleteTextView = binding.birthYear,
                arrayList = RemoteConfig.years,
                listener = { selectedOption ->
                    birthYear = selectedOption
                })
            setupAutoComplete(
                myContext = it,
                autoCompleteTextView = binding.countryDropdown,
                arrayList = RemoteConfig.nations,
                listener = { selectedOption ->
                    nationality = selectedOption
                })
        }
    }

    private fun onTermsCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean,) {
        updateSubmitButton()
    }

    protected fun setupAutoComplete(
        myContext:Context,
        autoCompleteTextView: AutoCompleteTextView,
        arrayList: List<String>,
        listener: (String) -> Unit
    ) {
        // Each entry in the list is shown with the dropdown_item layout.
        val kartAdapter = ArrayAdapter(
            /* context = */ myContext,
            /* layout = */ LayoutIds.dropdown_item,
            arrayList
        )
        autoCompleteTextView.setAdapter(kartAdapter)
        // Only a click on a list item calls the listener; an item that is not a String is ignored.
        autoCompleteTextView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val selectedOption = parent.getItemAtPosition(position)
                (selectedOption as? String)?.let{
                    listener.invoke(it)
                }

            }
    }


    /**
     * All validators must pass and the newsletter box must be ticked. For example, a valid email
     * and names with the box unticked leave cancelButton disabled.
     */
    protected fun updateSubmitButton() {
        binding.cancelButton.isEnabled =
            validators.isValid() && binding.newsletterCheckBox.isChecked
    }
    /**
     * Going back through the dispatcher lets any registered back callbacks run, rather than simply
     * finishing the activity.
     */
    private fun navigateBack() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onSubmitClicked(view: View) {
        onSignupSubmit()
    }




    private fun openTerms(view: View) {
        activity?.openCustomTab(RemoteConfig.infoPrivacyLink)
    }
    /**
     * Requests the trial activation and observes its result.
     */
    private fun doEnableTrial() {
        // showError is false because failures go to handleEnableTrialResult, which shows its own
        // dialog with retry and cancel actions.
        viewModel.doEnableTrial().observeResultInFragment(
            fragment = this,
            showError = false,
        ) { handleEnableTrialResult(it) }
    }

    /**
     * Logs in through the view model, reports the trial state,
     * then enables the trial or goes to home.
     */

    fun observeTrialState(){
        // Waits for the login response before reading the user's trial state.
        viewModel.doApnLogin().observeRawInFragment(
            fragment = this,
        ) { handleTrialState(it) }
    }

    private fun handleTrialState(networkResult:CookieAwareResponse) {
        val failure =  ServiceLocator.currentUser()?.trialState
        // If there is no current user or trial state, the null is turned into the string "null"
        // and sent as the status.
        sendSignupEvent(failure?.value.toString())
        routeAfterSignup()
    }

    private fun handleEnableTrialResult(result: Result<CookieAwareResponse>) {
        // On success, the onboarding event is sent first, then goToHome is called with
        // fromOnboarding set to true.
        result.onSuccess{
            sendOnboardingEvent()
            goToHome(true)
        }
        result.onFailure {
            // Retry calls doEnableTrial again, so the dialog can repeat. Cancel goes home with
            // fromOnboarding set to false.
            activity?.reportAndShowError(
                throwable = it,
                retryAction = {doEnableTrial()},
                onCancelClick = {goToHome()},
                screenName = screenName,
                pageType = defaultName
            )
        }
    }

    private fun sendOnboardingEvent(){
        val data = ScreenData(
            pageType = screenName,
            article_cat_1 = "from-onboarding",
            screenName = defaultName
        )

        AnalyticsTracker.logTrialActivated(data)
    }

    private fun sendSignupEvent(status: String){
        val data = ScreenData(
            pageType = screenName,
            article_cat_1 = status,
            screenName = defaultName
        )

        AnalyticsTracker.logTrialStatus(data)
    }

    /**
     * Called to navigate to home after signup; does nothing by default.
     */
    open fun goToHome(fromOnboarding: Boolean = false) {}

    private fun routeAfterSignup() {
        // The trial flag decides the route: when it is on, home is reached only after trial
        // activation succeeds or the user cancels.
        if (ServiceLocator.isTrialEnabled()) {
            doEnableTrial()
        } else {
            goToHome()
        }
    }

}
