/*
 * Runs a forgot-password screen. The submit button is enabled only while the validators accept the
 * entered email. Submitting sends the address to the view model, and each result opens a dialog
 * whose button navigates back. Cancel also navigates up. The binding is created once per fragment
 * and outlives view recreation, so a flag makes sure the validator and text watcher are attached
 * only once.
 */
package com.solmevo.repubblica.ui.auth.forgot

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ui.base.BaseFragment2
import com.solmevo.repubblica.ui.common.components.RepToolbar
import app.ui.binding.ProfileFormBinding2
import patterns.ValidationPatterns
import app.R.string as StringIds
import app.consent2.observeRawInFragment
import app.consent2.showAlertDialogDefault
import validation.FieldValidator
import validation.ValidatorCollection
import viewmodel.ForgotPasswordViewModel

class ForgotPasswordFragment : BaseFragment2() {
    /**
     * Inflated lazily without a parent, so onCreateView returns the same root every time the view
     * is recreated.
     */
    private val binding: ProfileFormBinding2 by lazy { inflateBinding() }

    private val viewModel: ForgotPasswordViewModel by viewModels()

    private val validators = ValidatorCollection()

    /**
     * Stops a recreated view from adding a second validator and watcher to the same reused input.
     */
    private var fieldValidationAdded = false

    private fun inflateBinding(): ProfileFormBinding2 {
        return ProfileFormBinding2.inflate(LayoutInflater.from(context))
    }

    private fun requestReset() {
        // Observed with this fragment as owner, and every emitted value opens the confirmation
        // dialog.
        viewModel.requestPasswordReset(binding.nameInput.text.toString()).observeRawInFragment(this) {
            showConfirmDialog(it)
        }
    }

    private fun showConfirmDialog(it: Unit) {
        val activity = activity
        // When the fragment is detached, no dialog is shown and no navigation happens.
        if (activity != null) {
            val string = getString(StringIds.forgotPasswordDialogTitle)
            val string2 = getString(StringIds.forgotPasswordDialogMessage)
            activity.showAlertDialogDefault(string, string2, getString(StringIds.forgotPasswordDialogButton)) {
                findNavController().navigateUp()
            }
        }
    }

    private fun updateSubmitEnabled() {
        binding.submitButton.isEnabled = validators.isValid()
    }

    /**
     * Hands dismissal to the activity's back dispatcher, so it takes the same route as a system
     * back press. It does nothing when the fragment is detached.
     */
    override fun getDismissAction(): (() -> Unit)? {
        return {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun getPrimaryToolbarStyle(): RepToolbar.NavIcon {
        return RepToolbar.NavIcon.BACK
    }

    override val screenName: String get() = getString(StringIds.forgotPasswordScreenName)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val validatorCollection = validators
        val string = getString(StringIds.emailValidationError)
        if (!fieldValidationAdded) {
            fieldValidationAdded = true
            validatorCollection.add(FieldValidator(string, binding.nameInput, ValidationPatterns.EMAIL_ADDRESS))
            binding.nameInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs on every edit, so the button follows the current input.
                    updateSubmitEnabled()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
        binding.headerInclude.title.text = getString(StringIds.forgotPasswordTitle)
        binding.headerInclude.subtitle.text = getString(StringIds.forgotPasswordSubtitle)
        binding.submitButton.setOnClickListener { requestReset() }
        binding.cancelButton.setOnClickListener { findNavController().navigateUp() }
        // Sets the initial button state for the text already present, since the watcher only fires
        // on later edits.
        updateSubmitEnabled()
    }
}
