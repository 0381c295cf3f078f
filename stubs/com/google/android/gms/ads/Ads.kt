// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. There is no
// ad server behind it: every request ends with "no fill", the answer an ad server gives when it
// has no ad for the slot, so the app's own failure handling runs.
package com.google.android.gms.ads

import android.webkit.WebView

/** Told of the outcome of an ad request. */
abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class AdSize(val width: Int, val height: Int)

class LoadAdError(val code: Int, val message: String) {
    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

object MobileAds {
    /** Lets the ads shown in the page of a web view be measured: here no ad is shown, so nothing is. */
    @JvmStatic
    fun registerWebView(webView: WebView) {}
}
