// Stand-in for media3's IMA ads loader (media3-exoplayer-ima, not served here). It is an ads
// loader with no ad server behind it: every ad tag resolves to a state without ad groups, so the
// content plays at once and no ad event is raised.
package androidx.media3.exoplayer.ima

import android.content.Context
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import java.io.IOException

@UnstableApi
class ImaAdsLoader private constructor(
    val adEventListener: AdEvent.AdEventListener?,
    val adErrorListener: AdErrorEvent.AdErrorListener?,
) : AdsLoader {

    /**
     * The context is ignored here, whereas media3's builder keeps it to create the IMA SDK's
     * objects.
     */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var adEventListener: AdEvent.AdEventListener? = null
        private var adErrorListener: AdErrorEvent.AdErrorListener? = null

        fun setAdEventListener(listener: AdEvent.AdEventListener) = apply { adEventListener = listener }

        fun setAdErrorListener(listener: AdErrorEvent.AdErrorListener) = apply { adErrorListener = listener }

        fun build() = ImaAdsLoader(adEventListener, adErrorListener)
    }

    private var player: Player? = null

    override fun setPlayer(player: Player?) {
        this.player = player
    }

    override fun release() {
        player = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener,
    ) {
        eventListener.onAdPlaybackState(AdPlaybackState(adsId))
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {}

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    /**
     * This does nothing, whereas media3's loader marks the ad that failed to prepare as failed in
     * its ad playback state.
     */
    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException,
    ) {}
}
