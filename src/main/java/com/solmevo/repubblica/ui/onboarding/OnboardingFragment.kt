/*
 * Hosts onboarding as a screen with no toolbar or title. Its own view is a button panel layout,
 * and it shows OnboardingDialog on top of it as a child fragment. On each view creation it shows
 * the dialog if none is present, clears MyHomeSession and logs a screen view. The welcome URL is
 * the default name and the class's string form is the class name.
 */
package com.solmevo.repubblica.ui.onboarding

import analytics.AnalyticsTracker
import analytics.ScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.myhome.MyHomeSession
import app.ui.binding.ButtonPanelBinding
import ui.base.BaseFragment2

class OnboardingFragment : BaseFragment2() {
  companion object {
    private fun inflateBinding(fragment: OnboardingFragment): ButtonPanelBinding =
        ButtonPanelBinding.inflate(LayoutInflater.from(fragment.context))
  }

  /**
   * Inflated without a parent on first access, which happens in onCreateView once the fragment's
   * context exists.
   */
  private val bindingLazy = lazy { inflateBinding(this) }

  private val binding: ButtonPanelBinding
    get() = bindingLazy.value

  private val url = "app://repubblica/welcome"
  /**
   * KClass.toString yields the text "class " followed by the qualified name.
   */
  private val tag = OnboardingFragment::class.toString()

  private val dialog = OnboardingDialog()

  override fun isToolbarVisible() = false

  override fun hasTitle() = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): ConstraintLayout = binding.root

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both checks keep a second copy from being shown, for example after recreation, when the
    // child fragment manager has already restored a dialog under this tag.
    if (!dialog.isAdded && childFragmentManager.findFragmentByTag("OnboardingDialog") == null) {
      dialog.show(childFragmentManager, "OnboardingDialog")
    }

    MyHomeSession.clear()
    AnalyticsTracker.logScreenView(
      ScreenData(
        screenName = defaultName,
        screenClass = className,
        pageType = screenName
      )
    )
  }

  override val className: String get() = tag

  override val defaultName: String get() = url
}
