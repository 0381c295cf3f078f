/*
 * Shows a dialog with a grid of onboarding cards, a title and up to two buttons, all read from the
 * remote onboarding-info config and picked by the device language. onViewCreated runs first: it
 * sets each view's visibility from whether its config entry exists, fills in the texts, wires the
 * clicks and then loads the cards. onStart sizes and centres the dialog window. Every click logs
 * an analytics event first. Skip and back then dismiss the dialog, and the primary button forwards
 * its configured deep link through notifyDeepLinkReceived.
 */
package com.solmevo.repubblica.ui.onboarding

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import analytics.AnalyticsTracker
import analytics.ScreenData
import app.consent2.underlineText
import app.network.RemoteConfig
import app.ui.binding.CardListBinding
import model.OnboardingItem
import core.ServiceLocator
import ui.base.BaseFragment
import ui.recycler.GridSpacingDecoration
import ui.recycler.SectionAdapter
import java.util.Locale

class OnboardingInfoDialog : BaseFragment() {
    /**
     * Assigned in onCreateView, so anything that reads it must run after that, as onViewCreated
     * and the click handlers do.
     */
    private lateinit var binding: CardListBinding

    /**
     * Returned as sectionName, so it becomes the section of every analytics event this dialog
     * sends.
     */
    private val welcomeUri = "app://news.example/welcome-info"
    /**
     * KClass.toString gives "class " followed by the qualified name, and that whole string is
     * reported as screenClass.
     */
    private val className: String = this::class.toString()

    /**
     * One adapter per fragment instance; it is attached to the RecyclerView lazily in
     * loadOnboardingItems.
     */
    private val adapter = SectionAdapter()


    private fun trackEvent(element: String) {
        AnalyticsTracker.logOnboardingTrial(
            ScreenData(
                screenName = sectionName,
                pageType = defaultSectionTag,
                element = element
            )
        )
    }

    private fun loadOnboardingItems() {
        // Attaching only when no adapter is set means a repeat call will not add a second
        // GridSpacingDecoration and stack another 12-unit gap.
        if (binding.itemList.adapter == null) {
            binding.itemList.adapter = adapter
            binding.itemList.addItemDecoration(
                GridSpacingDecoration(
                    spacing = 12,
                    includeBottom = true,
                    includeEdgeStart = false,
                    includeEdgeEnd = false
                )
            )

        }

        // Language is an ISO code such as "it", used as the key into the items map. A missing map
        // or language yields null, which goes straight to submitList.
        val language = Locale.getDefault().language

        val items = RemoteConfig.onboardingInfoPopup
            .bulletPoints
            ?.get(language)
            ?.map { item ->
                OnboardingItem(content = item)
            }

        adapter.submitList(items)
    }

    /**
     * Visibility depends only on whether each config object exists. An entry that has no label for
     * the current language still shows, with empty text.
     */
    private fun updateButtonVisibility() {
        val footerText = RemoteConfig.onboardingInfoPopup.title
        val primaryAction = RemoteConfig.onboardingInfoPopup.primaryButton
        val secondaryAction = RemoteConfig.onboardingInfoPopup.secondaryButton

        binding.titleText.visibility = if (footerText != null) View.VISIBLE else View.GONE
        binding.rightButton.visibility = if (primaryAction != null) View.VISIBLE else View.GONE
        binding.footerText.visibility = if (secondaryAction != null) View.VISIBLE else View.GONE
    }

    private fun onSkipClick(view: View) {
        trackEvent("skip-info")
        dismissAllowingStateLoss()
    }

    private fun onPrimaryClick(view: View) {
        val language = Locale.getDefault().language
        val primaryAction = RemoteConfig.onboardingInfoPopup.primaryButton
        // The label becomes part of the event name, for example "click-Continue". A missing label
        // is rendered as the text "null" by the string template.
        trackEvent("click-${primaryAction?.localizedLabel?.get(language)}")

        // When there is no action, the click is only tracked and the dialog stays open.
        primaryAction?.action?.let {
            notifyDeepLinkReceived(it)
        }
    }

    private fun onBackClick(view: View) {
        trackEvent("info-back")
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the dialog or parent attaches the returned root.
        binding = CardListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The window exists only once the dialog has been created. Setting it here overrides the
     * theme's size and background, and nothing happens when there is no dialog.
     */
    override fun onStart() {
        super.onStart()

        // Access the window of the dialog
        dialog?.window?.apply {
            // Remove all default padding
            decorView.setPadding(0, 0, 0, 0)

            // Wrap the width on tablets, fill it otherwise
            val screenWidth =
                if (ServiceLocator.isTablet()) WindowManager.LayoutParams.WRAP_CONTENT else WindowManager.LayoutParams.MATCH_PARENT

            // Set the dimensions
            setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            // Replaces the window's default background, so only the inflated layout is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Visibility is set before the texts. A view that is hidden still receives its text, which
        // may be null.
        updateButtonVisibility()
        AnalyticsTracker.logScreenView(
            ScreenData(
                screenName = sectionName,
                screenClass = getClassName(),
                pageType = defaultSectionTag
            )
        )

        val language = Locale.getDefault().language

        binding.titleText.text = RemoteConfig.onboardingInfoPopup.title?.localizedLabel?.get(language)
        binding.rightButton.text = RemoteConfig.onboardingInfoPopup.primaryButton?.localizedLabel?.get(language)
        binding.footerText.text = RemoteConfig.onboardingInfoPopup.secondaryButton?.localizedLabel?.get(language)?.underlineText()

        // Secondary and left buttons both dismiss the dialog but log different elements,
        // "info-back" and "skip-info".
        binding.rightButton.setOnClickListener(::onPrimaryClick)
        binding.footerText.setOnClickListener(::onBackClick)
        binding.leftButton.setOnClickListener(::onSkipClick)

        // The cards load last, after the buttons and title are ready.
        loadOnboardingItems()
    }

    override val sectionName: String
        get() = welcomeUri

    protected fun getClassName() : String {
        return className
    }
}
