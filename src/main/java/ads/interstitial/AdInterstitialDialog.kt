/*
 * Shows a single Ad Manager banner inside a dialog that stays transparent until an ad arrives.
 * onViewCreated builds the ad view, picks the ad unit and size from remote configuration for
 * tablet or smartphone, adds client and edition targeting and starts the load. The listener then
 * either dims the window and shows the content, or dismisses the dialog. The pause, resume and
 * destroy callbacks pass the fragment lifecycle on to the same ad view.
 */
package ads.interstitial

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.network.RemoteConfig
import app.ui.binding.FrameButtonBinding
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import core.ServiceLocator
import session.SessionManager
import ui.base.BaseFragment

class AdInterstitialDialog (private val client: String?, private val currentTokenEdition: String) : BaseFragment() {

  /**
   * Assigned only in onViewCreated when a context is present, yet onPause, onResume and onDestroy
   * use it unchecked, so reaching them without that assignment throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var interstitialAdView: AdManagerAdView

  private lateinit var binding: FrameButtonBinding

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // The window starts transparent and undimmed; a 0.5 dim is added only when the listener's onAdLoaded()
    // runs.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FrameButtonBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    SessionManager.getInstance().update()
    interstitialAdView.destroy()
  }

  override fun onPause() {
    super.onPause()
    interstitialAdView.pause()
    // Pausing closes the dialog instead of keeping the ad for later; the state-loss variant lets
    // the dismiss run even after the fragment state has been saved.
    dismissAllowingStateLoss()
  }

  override fun onResume() {
    super.onResume()
    SessionManager.getInstance().update()
    interstitialAdView.resume()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.button.setOnClickListener { dismissAllowingStateLoss() }

    context?.let {
      interstitialAdView = AdManagerAdView(it)
    }

    // If any link of the configuration chain is null, adBanner is null and the fallbacks below
    // apply.
    val adBanner = if (ServiceLocator.isTablet()) {
      RemoteConfig.gamBannerConfigurations?.adUnits?.interstitial?.android?.tablet
    } else {
      RemoteConfig.gamBannerConfigurations?.adUnits?.interstitial?.android?.smartphone
    }

    interstitialAdView.adUnitId = adBanner?.adUnitId ?: ""
    // Falls back to a 300x250 slot when the configuration has no size
    interstitialAdView.setAdSizes(AdSize(adBanner?.size?.width ?: 300, adBanner?.size?.height ?: 250))
    interstitialAdView.adListener = object : AdListener() {
      // A failed load closes the dialog, so the user never sees an empty transparent window.
      override fun onAdFailedToLoad(adError: LoadAdError) {
        dismissAllowingStateLoss()
        Log.e("GAM_ADV", "AdInterstitialDialog AD load failed" + adError.message)
      }

      override fun onAdLoaded() {
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.setDimAmount(0.5f)
        binding.root.visibility = View.VISIBLE
        Log.e("GAM_ADV", "AdInterstitialDialog AD loaded successfully")
      }
    }

    val adRequest = AdManagerAdRequest.Builder()
    // The client key is sent only when a client exists, while the edition key is sent on every
    // request.
    client?.let { adRequest.addCustomTargeting("cliente", it) }
    adRequest.addCustomTargeting("edizione", currentTokenEdition)

    Log.e("GAM_ADV", "AdInterstitialDialog start targeting client: $client")
    Log.e("GAM_ADV", "AdInterstitialDialog currentEdition?.token/edition key: $currentTokenEdition")

    interstitialAdView.loadAd(adRequest.build())
    // The view is added to content only after the request has been passed to loadAd().
    binding.content.addView(interstitialAdView)
  }
}
