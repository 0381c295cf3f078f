/*
 * Shows a dialog that cannot be cancelled, whose title, texts and buttons all come from
 * RemoteConfig.onboardingPopup, with labels picked by the device language code. onViewCreated
 * first hides whatever the config leaves out, then fills in the texts and routes each click to a
 * companion handler. A handler may record an analytics event and change the onboarding flags, then
 * passes the configured action URI to notifyDeepLinkReceived. Skip and back presses both end in
 * completeOnboarding. That method clears the flags, records the trial status, opens the
 * notifications deep link and dismisses the dialog.
 */
package com.solmevo.repubblica.ui.onboarding

import core.ServiceLocator
import app.R.string as StringIds
import analytics.AnalyticsTracker
import analytics.ScreenData
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.consent2.UserPreferences
import app.consent2.fromHtml as fromHtml2
import app.consent2.underlineText
import app.consent2.withQueryParam
import app.login.getTrialStatus
import app.network.RemoteConfig
import app.ui.binding.CardItemBinding2
import ui.base.BaseFragment
import java.util.Locale

class OnboardingDialog : BaseFragment() {
	companion object {
		/**
		 * Clears every onboarding flag before it tracks and forwards the tertiary action, but it
		 * does not dismiss the dialog.
		 */
		private fun onSubscribeClick(dialog: OnboardingDialog, view: View) {
			dialog.resetOnboardingFlags()
			dialog.trackEvent("subscribe")

			RemoteConfig.onboardingPopup.tertiaryButton?.let { action ->
				action.action?.let { uri ->
					dialog.notifyDeepLinkReceived(uri)
				}
			}
		}

		/**
		 * Forwards the subtitle's action without tracking anything or touching the flags.
		 */
		private fun onSubtitleClick(dialog: OnboardingDialog, view: View) {
			RemoteConfig.onboardingPopup.subtitle?.let { action ->
				action.action?.let { uri ->
					dialog.notifyDeepLinkReceived(uri)
				}
			}
		}

		/**
		 * Clears only hasToSeeOnboarding, so hasToSeeLogin and ServiceLocator.isOnboardingShown
		 * keep their values, unlike in the subscribe and restore handlers.
		 */
		private fun onLoginClick(dialog: OnboardingDialog, view: View) {
			UserPreferences.setHasToSeeOnboarding(false)

			// The localized label map is keyed by language code. With "it" and a label "Accedi",
			// the event is "click-Accedi". With no button or no entry for the language, it is
			// "click-null".
			val label = RemoteConfig.onboardingPopup.secondaryButton?.localizedLabel?.get(Locale.getDefault().language)
			dialog.trackEvent("click-$label")
			RemoteConfig.onboardingPopup.secondaryButton?.let { action ->
				action.action?.let { uri ->
					dialog.notifyDeepLinkReceived(uri)
				}
			}
		}

		private fun onSignupClick(dialog: OnboardingDialog, view: View) {
			UserPreferences.setHasToSeeOnboarding(false)

			val label = RemoteConfig.onboardingPopup.primaryButton?.localizedLabel?.get(Locale.getDefault().language)
			dialog.trackEvent("click-$label")
			RemoteConfig.onboardingPopup.primaryButton?.let { action ->
				action.action?.let { uri ->
					dialog.notifyDeepLinkReceived(uri)
				}
			}
		}

		private fun onSkipClick(dialog: OnboardingDialog, view: View) {
			dialog.trackEvent("skip-welcome")
			dialog.completeOnboarding()
		}

		/**
		 * Same steps as subscribe, applied to the quaternary button.
		 */
		private fun onRestoreClick(dialog: OnboardingDialog, view: View) {
			dialog.resetOnboardingFlags()
			dialog.trackEvent("restore")

			RemoteConfig.onboardingPopup.quaternaryButton?.let { action ->
				action.action?.let { uri ->
					dialog.notifyDeepLinkReceived(uri)
				}
			}
		}

		private fun completeFromBack(dialog: OnboardingDialog) {
			dialog.completeOnboarding()
		}

		private fun trackEventFromBack(dialog: OnboardingDialog, action: String) {
			dialog.trackEvent(action)
		}
	}

	/**
	 * Assigned in onCreateView, so any read before that throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var binding: CardItemBinding2

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		binding = CardItemBinding2.inflate(inflater, container, false)
		return binding.root
	}

	override fun onStart() {
		super.onStart()

		// The window exists only while the fragment is shown as a dialog. With decor padding
		// removed and a transparent background, only the layout itself is visible. Width wraps on
		// tablets and fills the screen on phones.
		dialog?.let { dialog ->
			dialog.window?.let { window ->
				window.decorView.setPadding(0, 0, 0, 0)
				window.setLayout(
					if (ServiceLocator.isTablet()) ViewGroup.LayoutParams.WRAP_CONTENT
					else ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
				window.setGravity(Gravity.CENTER)
				window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Back and outside touches cannot cancel the dialog. Back is handled by the key listener
		// and callback registered below, which complete onboarding instead.
		isCancelable = false

		updateVisibility()
		binding.title.text =
			RemoteConfig.onboardingPopup.title?.localizedLabel?.get(Locale.getDefault().language)
		binding.subtitle.text =
			RemoteConfig.onboardingPopup.subtitle?.localizedLabel?.get(Locale.getDefault().language)
				?.fromHtml2()
		binding.signupBtn.text =
			RemoteConfig.onboardingPopup.primaryButton?.localizedLabel?.get(Locale.getDefault().language)
		binding.loginBtn.text =
			RemoteConfig.onboardingPopup.secondaryButton?.localizedLabel?.get(Locale.getDefault().language)
		binding.tertiaryBtn.text =
			RemoteConfig.onboardingPopup.tertiaryButton?.localizedLabel?.get(Locale.getDefault().language)
				?.underlineText()
		binding.quaternaryBtn.text =
			RemoteConfig.onboardingPopup.quaternaryButton?.localizedLabel?.get(Locale.getDefault().language)
				?.underlineText()
		binding.disclaimer.text =
			RemoteConfig.onboardingPopup.disclaimer?.localizedLabel?.get(Locale.getDefault().language)
		// The divider text comes from a string resource, not from the remote config.
		binding.dividerSection.detailText.text = getString(StringIds.onboardingLoginDivider)

		binding.subtitle.setOnClickListener { onSubtitleClick(this, it) }
		binding.signupBtn.setOnClickListener { onSignupClick(this, it) }
		binding.loginBtn.setOnClickListener { onLoginClick(this, it) }
		binding.tertiaryBtn.setOnClickListener { onSubscribeClick(this, it) }
		binding.quaternaryBtn.setOnClickListener { onRestoreClick(this, it) }
		binding.actionButton.setOnClickListener { onSkipClick(this, it) }

		// Back presses go to the dialog window while it is showing.
		dialog?.setOnKeyListener { _, keyCode, event ->
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Every back event is consumed by returning true, but the skip runs only on a
				// key-up that was not cancelled, so one press skips once.
				if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
					skipFromBack()
				}
				true
			} else {
				false
			}
		}

		// Covers back presses that reach the activity. Tying the callback to viewLifecycleOwner
		// removes it when the view is destroyed.
		activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() = skipFromBack()
			})
	}

	private fun skipFromBack() {
		trackEventFromBack(this, "skip-welcome")
		completeFromBack(this)
	}

	/**
	 * The order of steps is: reset the flags, add the trial trigger only when getTrialStatus
	 * returns non-null, open the notifications deep link with isAuthPath set to "true", then
	 * dismiss. dismissAllowingStateLoss does not throw if the state has already been saved.
	 */
	private fun completeOnboarding() {
		resetOnboardingFlags()
		getTrialStatus(false)?.let { status ->
			AnalyticsTracker.addOnboardingTrigger(trigger = status)
		}

		notifyDeepLinkReceived("dsh://profile/open.notifications".withQueryParam(
			key = "isAuthPath",
			value = "true"))

		dismissAllowingStateLoss()
	}

	private fun resetOnboardingFlags() {
		with(UserPreferences) {
			setHasToSeeLogin(false)
			setHasToSeeOnboarding(false)
		}
		ServiceLocator.isOnboardingShown = false
	}

	/**
	 * A null action is logged as the text "null". screenName and pageType come from the base
	 * fragment's sectionName and defaultSectionTag.
	 */
	private fun trackEvent(action: String?) {
		AnalyticsTracker.logOnboardingTrial(
			ScreenData(
				screenName = sectionName,
				pageType = defaultSectionTag,
				article_cat_1 = action.toString()
			)
		)
	}

	// Each element is shown only when the remote config provides it.
	private fun updateVisibility() {
		with(binding) {
			title.visibility =
				if (RemoteConfig.onboardingPopup.title != null) View.VISIBLE else View.GONE
			subtitle.visibility =
				if (RemoteConfig.onboardingPopup.subtitle != null) View.VISIBLE else View.GONE
			signupBtn.visibility =
				if (RemoteConfig.onboardingPopup.primaryButton != null) View.VISIBLE else View.GONE
			// The divider depends on secondaryButton, so it appears and disappears together with
			// the login button.
			dividerSection.root.visibility =
				if (RemoteConfig.onboardingPopup.secondaryButton != null) View.VISIBLE else View.GONE
			loginBtn.visibility =
				if (RemoteConfig.onboardingPopup.secondaryButton != null) View.VISIBLE else View.GONE
			tertiaryBtn.visibility =
				if (RemoteConfig.onboardingPopup.tertiaryButton != null) View.VISIBLE else View.GONE
			quaternaryBtn.visibility =
				if (RemoteConfig.onboardingPopup.quaternaryButton != null) View.VISIBLE else View.GONE
			disclaimer.visibility =
				if (RemoteConfig.onboardingPopup.disclaimer != null) View.VISIBLE else View.GONE
		}
	}
}
