/*
 * Runs a media3 session service for playback with client-side ads. onCreate builds an AdsManager
 * with ad listeners and serves it as the ads loader to an ads-aware media source factory. It then
 * builds an ExoPlayer on that factory, gives the player back to the ads manager and wraps it in a
 * MediaSession, which controllers get through onGetSession. Ad start, completion and errors are
 * forwarded to ServiceLocator.adListener. onDestroy releases everything and clears the fields.
 */
package com.solmevo.repubblica.ui.player

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource as DataSourceFactory
import core.ServiceLocator
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.exoplayer.ima.ImaAdsLoader as AdsManager
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory as AdsMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader

class GediMediaSessionService : MediaSessionService() {

    /**
     * Null before onCreate and after onDestroy; onGetSession hands it out as is.
     */
    private var mediaSession: MediaSession? = null
    private var adsManager: AdsManager? = null

    /**
     * Accepts controller-supplied media items unchanged, returning them in an already-completed
     * future.
     */
    class MediaSessionCallback : MediaSession.Callback {
        override fun onAddMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>,
        ): ListenableFuture<MutableList<MediaItem>> {
            return Futures.immediateFuture(mediaItems)
        }
    }

    /**
     * Opens the app's launch activity from the session. CLEAR_TOP with SINGLE_TOP reuses an
     * existing instance instead of stacking a new one, and FLAG_IMMUTABLE is required for
     * PendingIntents on recent Android versions.
     */
    private fun createSessionActivityIntent(): PendingIntent =
        PendingIntent.getActivity(
            this,
            0,
            packageManager.getLaunchIntentForPackage(packageName)?.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

    /**
     * Only STARTED and COMPLETED reach the listener; all other ad events are dropped.
     */
    private fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.STARTED -> {
                ServiceLocator.adListener?.onAdEvent(adEvent)
            }

            AdEvent.AdEventType.COMPLETED -> {
                ServiceLocator.adListener?.onAdEvent(adEvent)
            }

            else -> {}
        }

    }

    /**
     * The listener gets no details, so message, type and code are logged here.
     */
    private fun onAdError(adEvent: AdErrorEvent) {
        android.util.Log.e(
            "AdvError",
            "AdError "  + adEvent.error.message + " -> name " + adEvent.error.errorType.name + " with code " + adEvent.error.errorCode
        )
        ServiceLocator.adListener?.onAdSkipped()
    }

    private fun getAdOverlayContainer(): ViewGroup? {
        return null
    }

    /**
     * Every ad tag gets the same AdsManager; the configuration is only logged.
     */
    private fun createAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader? {
        android.util.Log.d("GediMediaSessionService", "AdsLoader.Provider invoked for adTagUri: ${adsConfiguration.adTagUri}")
        return adsManager
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onCreate() {
        super.onCreate()

        val builder = AdsManager.Builder(this)
        builder.setAdEventListener { adEvent ->
            onAdEvent(adEvent)
        }
        builder.setAdErrorListener { adEvent ->
            onAdError(adEvent)
        }
        // Built before the player, because the ads loader provider below returns this instance.
        adsManager = builder.build()

        // Lambdas defer the lookups until the media source factory asks during playback.
        val adOverlayProvider = AdViewProvider {getAdOverlayContainer()}
        val adsLoaderProvider = AdsLoader.Provider { adsConfiguration -> createAdsLoader(adsConfiguration) }

        val mediaSourceFactory = AdsMediaSourceFactory(DataSourceFactory.Factory(this))
            .setLocalAdInsertionComponents(adsLoaderProvider, adOverlayProvider)

        val mediaPlayerBuilder = ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)

        val player = mediaPlayerBuilder.build()
        // Done after build, because the AdsManager needs the player that the factory-based player
        // produced.
        adsManager?.setPlayer(player)

        val mediaSessionBuilder: MediaSession.Builder = MediaSession.Builder(this, player)
            .setSessionActivity(createSessionActivityIntent())
            .setCallback(MediaSessionCallback())

        mediaSession =
            mediaSessionBuilder.build()
    }

    override fun onDestroy() {
        // Runs only when a session exists. It releases the ads manager, then the player, then the
        // session, and nulls the fields so onGetSession returns null.
        mediaSession?.run {
            adsManager?.release()
            adsManager = null
            player.release()
            release()
            mediaSession = null
        }
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stops the service when the app's task is removed, whether or not playback is active.
        stopSelf()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession
}
