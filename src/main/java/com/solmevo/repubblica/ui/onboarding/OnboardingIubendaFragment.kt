/*
 * Handles the consent step of onboarding. When the view is created, it fires a logout deep link,
 * then continues at once if consent isn't needed or can't be shown, and otherwise asks ConsentManager
 * for consent. Each completion routes to the trial onboarding screen or to login, depending on a
 * remote flag. It also clears the preference that asks for this step.
 */
package com.solmevo.repubblica.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.consent2.ConsentManager
import app.consent2.canShowConsent
import app.consent2.UserPreferences
import app.network.RemoteConfig
import app.ui.binding.ButtonRowBinding
import ui.base.BaseFragment2

class OnboardingIubendaFragment() : BaseFragment2() {

    /**
     * Inflated once without a parent, so every onCreateView call returns the same root.
     */
    private val binding by lazy { ButtonRowBinding.inflate(LayoutInflater.from(context), null, false) }

    private fun openNextScreen() {
        // A null remote flag counts as false, so navigation goes to login.
        val isOnboardingTrialEnabled = RemoteConfig.onboardingPopup.isVisible ?: false
        if (isOnboardingTrialEnabled) {
            notifyDeepLinkReceived("dsh://open/onboardingTrial")
        } else {
            notifyDeepLinkReceived("dsh://open/login")
        }
        // Cleared after navigating, so this step is not requested again.
        UserPreferences.setHasToSeeIubendaOnboarding(false)
    }

    /**
     * The consent result is ignored; either outcome moves on.
     */
    private fun onConsentChanged(hasConsent: Boolean) {
        openNextScreen()
    }

    override fun isToolbarVisible() = false
    override fun hasTitle(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent on every view creation, before any consent check.
        notifyDeepLinkReceived("dsh://logoutNoNav")

        // Each check returns early, so requestConsent below is reached only when consent is
        // needed and can be shown.
        if (!ConsentManager.needsConsent()) {
            ConsentManager.storeConsentCookie()
            openNextScreen()
            return
        }

        if (context?.canShowConsent() != true) {
            openNextScreen()
            return
        }

        activity?.let { activity ->
            ConsentManager.requestConsent(activity, ::onConsentChanged)
        }
    }
}
