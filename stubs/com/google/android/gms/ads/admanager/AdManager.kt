// Stand-in for Google Mobile Ads' Ad Manager banner view and request (see ../Ads.kt): the view
// shows nothing and answers every request with "no fill".
package com.google.android.gms.ads.admanager

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

fun interface AppEventListener {
    fun onAppEvent(name: String, info: String)
}

/** A request: its targeting is not kept, since no ad is served. */
class AdManagerAdRequest private constructor() {
    class Builder {
        fun addCustomTargeting(key: String, value: String) = this

        fun build() = AdManagerAdRequest()
    }
}

class AdManagerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    var appEventListener: AppEventListener? = null
    var adSizes: List<AdSize> = emptyList()
        private set
    private var destroyed = false

    fun setAdSizes(vararg sizes: AdSize) {
        adSizes = sizes.toList()
    }

    fun loadAd(request: AdManagerAdRequest) {
        post { if (!destroyed) adListener?.onAdFailedToLoad(LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill for $adUnitId")) }
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {
        destroyed = true
        adListener = null
    }
}
