/*
 * Plays podcast audio through a media3 MediaController bound to the app's media session service,
 * and exposes playing, ad, current item, playlist, position and duration as read-only StateFlows.
 * connect() must run first: until the controller future completes and attachPlayer stores it,
 * player is null and every control call does nothing. A play request goes from playTrack to
 * startPlayback, which rebuilds the controller's media items with optional ad tags, takes audio
 * focus and starts playing. PlayerListener feeds player changes back and starts or stops a 500 ms
 * polling loop. That loop publishes position and duration and calls trackProgress, which sends
 * analytics pings for the item switchTo last set, while focus callbacks pause and resume around
 * other audio.
 */
package app.player

import analytics.AnalyticsTracker
import analytics.ScreenData
import analytics.VideoParams
import android.content.ComponentName
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.util.Log
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import app.consent2.ConsentManager
import app.consent2.orDefault
import core.ServiceLocator
import com.solmevo.repubblica.network.models.AdAudioInfo
import com.solmevo.repubblica.network.models.Podcast
import com.solmevo.repubblica.ui.player.GediMediaSessionService
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Also receives ad callbacks as an AdListener, logging ad start, completion and skip against the
 * current item.
 */
class AudioPlayerManager(private val context: Context) : AdListener {

    private var controllerFuture: ListenableFuture<MediaController>? = null
    private var player: MediaController? = null
    /**
     * Used as the screen name of every analytics event this class sends.
     */
    private val mediaSource = "app://newsapp.example/player-audio"

    /**
     * Each private MutableStateFlow below is written only inside this class and published through
     * its read-only asStateFlow view.
     */
    private val adPlayingState = MutableStateFlow(false)
    val adPlaying = adPlayingState.asStateFlow()

    private val isPlayingState = MutableStateFlow(false)
    val isPlaying = isPlayingState.asStateFlow()

    private val currentItemState = MutableStateFlow<Podcast?>(null)
    val currentItem = currentItemState.asStateFlow()

    private val playlistState = MutableStateFlow<List<Podcast>>(emptyList())
    val playlist = playlistState.asStateFlow()

    private val positionState = MutableStateFlow(0L)
    val position = positionState.asStateFlow()

    private val durationState = MutableStateFlow(0L)
    val duration = durationState.asStateFlow()

    /**
     * Handle of the polling coroutine; at most one runs, because startUpdatingPosition cancels the
     * old one first.
     */
    private var positionJob: Job? = null

    /**
     * Position in ms of the last ping for items that are not on demand; switchTo resets it to 0.
     */
    private var lastReportedPosition = 0L
    /**
     * Highest percent trackProgress has handled for the current on-demand item, so each milestone
     * is logged once per item.
     */
    private var lastProgressPercent = 0
    private val progressMilestones = arrayOf(25, 50, 75, 100)

    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Set only when a transient focus loss paused active playback, so the next focus gain resumes
     * it; a user pause, stop or permanent loss clears it.
     */
    private var resumeAfterFocusLoss = false
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        onFocusChange(focusChange)
    }
    /**
     * Asks for lasting media focus. Because delayed gain is accepted, the system may answer with a
     * delayed result, which requestAudioFocus treats as not granted.
     */
    private val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        )
        .setAcceptsDelayedFocusGain(true)
        .setOnAudioFocusChangeListener(focusListener)
        .build()

    /**
     * Builds the controller asynchronously; attachPlayer runs on the thread that completes the
     * future, because the listener uses a direct executor.
     */
    fun connect() {
        val sessionToken = SessionToken(
            context,
            ComponentName(context, GediMediaSessionService::class.java)
        )

        controllerFuture = MediaController.Builder(context, sessionToken)
            .buildAsync()
            .also { future ->
                future.addListener(
                    { attachPlayer() }, MoreExecutors.directExecutor()
                )
            }
        // Registration happens at once, before the controller is attached.
        ServiceLocator.registerAudioPlayer(this)
    }

    private fun attachPlayer() {
        // The listener fires only after the future is done, so get() returns without waiting.
        player = controllerFuture?.get()
        player?.addListener(PlayerListener(this))
    }

    fun playTrack(item: Podcast?, playlist: List<Podcast>?, startIndex: Int, adAudioInfo: AdAudioInfo?) {
        // A null playlist keeps the previously stored playlist until an item is started.
        if (playlist != null) {
            playlistState.value = playlist
        }
        // A null item only stores a given playlist and leaves the player untouched.
        item?.let {
            startPlayback(it, playlist, startIndex, adAudioInfo)
        }
    }

    fun playNext() {
        // Track skips are ignored while an ad plays.
        if (player?.isPlayingAd == true) return
        val current = currentItemState.value ?: return
        val list = playlistState.value
        if (list.isEmpty()) return
        // indexOf matches by equality; if the current item is not in the list, it yields -1 and
        // the rewind branch runs.
        val currentIndex = list.indexOf(current)

        // Example with three items: at index 1 it moves to index 2; at index 2, the last one, it
        // rewinds to 0 and pauses instead of wrapping.
        if (currentIndex != -1 && currentIndex < list.size - 1) {
            val nextIndex = currentIndex + 1
            // The current item is set before the seek, and because this transition is not
            // automatic, onMediaItemTransition does not set it a second time.
            switchTo(list[nextIndex])
            player?.seekToNextMediaItem()
        } else {
            player?.seekTo(0)
            player?.pause()
        }
    }

    fun playPrevious() {
        if (player?.isPlayingAd == true) return
        val current = currentItemState.value ?: return
        val list = playlistState.value
        if (list.isEmpty()) return
        val currentIndex = list.indexOf(current)

        // At index 0, or when the item is not found, it rewinds the current track and pauses. The
        // position flow is refreshed at once because the polling loop stops when playback pauses.
        if (currentIndex > 0) {
            val prevIndex = currentIndex - 1
            switchTo(list[prevIndex])
            player?.seekToPreviousMediaItem()
        } else {
            player?.seekTo(0)
            updatePositionState()
            player?.pause()
        }
    }

    /**
     * Makes [podcast] the current item and logs its start. Resets both progress trackers so its
     * milestones and pings start from zero.
     */
    private fun switchTo(podcast: Podcast) {
        currentItemState.value = podcast
        lastProgressPercent = 0
        lastReportedPosition = 0
        AnalyticsTracker.logVideoPlayerReady(ScreenData(screenName = mediaSource),
            VideoParams.fromPodcast(podcast))
        AnalyticsTracker.logVideoInit(ScreenData(screenName = mediaSource),
            VideoParams.fromPodcast(podcast))
        AnalyticsTracker.logVideoPlay(ScreenData(screenName = mediaSource),
            VideoParams.fromPodcast(podcast))
    }

    fun togglePlayPause() {
        player?.let { p ->
            if (p.isPlaying) {
                // A user pause cancels any resume that a focus loss had scheduled.
                resumeAfterFocusLoss = false
                p.pause()
            } else if (requestAudioFocus()) {
                p.play()
            }
        }
    }

    fun seekTo(positionMs: Long) {
        if (player?.isPlayingAd == true) return
        player?.seekTo(positionMs)
    }

    fun seekBack(seekTime: Long = 10) {
        if (player?.isPlayingAd == true) return
        player?.apply {
            // seekTime is in seconds. Example: at 4,000 ms, seekBack(10) targets -6,000 ms, which
            // is clamped to 0.
            seekTo((currentPosition - seekTime * 1000).coerceAtLeast(0))
            // Publishes the position now, so the UI does not wait for the next polling tick.
            updatePositionState()
        }
    }

    fun seekForward(seekTime: Long = 10) {
        if (player?.isPlayingAd == true) return
        player?.apply {
            // Converts seconds to ms the same way as seekBack, but applies no clamp.
            seekTo(currentPosition + seekTime * 1000)
            updatePositionState()
        }
    }

    fun stopPlayback() {
        // Clears the item and playlist flows but keeps the controller, so playTrack can start
        // again without connect().
        player?.stop()
        resumeAfterFocusLoss = false
        isPlayingState.value = false
        currentItemState.value = null
        playlistState.value = emptyList()
        // Gives focus back so other audio can continue; runCatching swallows any exception from
        // the call.
        runCatching { audioManager.abandonAudioFocusRequest(focusRequest) }
    }

    /**
     * Stops polling, releases the controller through its future and gives up focus; unlike
     * stopPlayback, it leaves the state flows unchanged.
     */
    fun release() {
        stopUpdatingPosition()
        controllerFuture?.let { MediaController.releaseFuture(it) }
        runCatching { audioManager.abandonAudioFocusRequest(focusRequest) }
    }

    // ---------- Private helpers ----------------------------------------------
    private fun startPlayback(
        item: Podcast,
        playlist: List<Podcast>?,
        startIndex: Int,
        adAudio: AdAudioInfo?,
    ) {
        // The new item is published before the player is touched, so observers see it even while
        // no controller is attached.
        currentItemState.value = item

        // Set IMA publisher provided id (PPID)
        if (!item.hasTrackId() && ConsentManager.hasConsent()) {
            val sdkSettings: ImaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
            adAudio?.adPpId?.let { sdkSettings.ppid = it }
        }

        player?.let { p ->
            p.stop()
            p.clearMediaItems()

            if (playlist != null) {
                // Each playlist entry gets its own ad tag plus its track number and count, for
                // example index 2 of 5.
                val mediaItems = playlist.mapIndexed { idx, podcast ->
                    buildMediaItem(podcast, resolveAdTag(podcast, adAudio), idx, playlist.size)
                }
                p.setMediaItems(mediaItems)
            } else {
                // Without a playlist, the single item becomes a one-entry playlist, which keeps
                // the index lookups in playNext and onMediaItemTransition consistent.
                playlistState.value = listOf(item)
                p.setMediaItem(buildMediaItem(item, resolveAdTag(item, adAudio)))
            }
            p.prepare()
            // startIndex selects the queue entry that playback starts from, at its default
            // position.
            p.seekToDefaultPosition(startIndex)
            if (requestAudioFocus()) {
                // item is already the current item, so this only resets the trackers and logs.
                switchTo(item)
                p.play()
            }
        }
    }

    private fun startUpdatingPosition() {
        stopUpdatingPosition()
        // Runs in its own scope on the main dispatcher, so only stopUpdatingPosition or a false
        // playing flag ends it.
        positionJob = CoroutineScope(Dispatchers.Main).launch {
            // The flag is checked once per iteration, so one more cycle can run after playback
            // stops.
            while (isPlayingState.value) {
                // Duration and position are written together only when the reported duration
                // changes, for example once a new item's length becomes known.
                if (durationState.value != (player?.duration ?: 0L)) {
                    durationState.value = player?.duration ?: 0L
                    positionState.value = player?.currentPosition ?: 0L

                }
                player?.isPlayingAd?.let { isAd ->
                    adPlayingState.value = isAd
                    Log.e("AudioPlayerManager", "startUpdatingPosition: ${adPlayingState.value}")
                }
                // Each 500 ms tick publishes the position and passes it, with the stored duration,
                // to trackProgress.
                player?.apply {
                    positionState.value = currentPosition
                    trackProgress(currentPosition, durationState.value)
                }
                delay(500)
            }
        }
    }

    private fun stopUpdatingPosition() {
        positionJob?.cancel()
        positionJob = null
    }

    fun updatePositionState() {
        player?.apply {
            positionState.value = currentPosition
        }
    }

    /**
     * Both kinds of transient loss pause playback and mark it for resuming; on a ducking loss the
     * audio is paused rather than lowered.
     */
    private fun onFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Playback restarts only if a transient loss paused it and it is not already
                // playing.
                if (resumeAfterFocusLoss && player?.isPlaying != true) {
                    player?.play()
                }
                resumeAfterFocusLoss = false
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (player?.isPlaying == true) {
                    resumeAfterFocusLoss = true
                    player?.pause()
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (player?.isPlaying == true) {
                    resumeAfterFocusLoss = true
                    player?.pause()
                }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                // After a permanent loss, playback never resumes on its own.
                resumeAfterFocusLoss = false
                if (player?.isPlaying == true) {
                    player?.pause()
                }
            }
        }
    }

    private fun requestAudioFocus(): Boolean {
        val result = audioManager.requestAudioFocus(focusRequest)
        // Only an immediate grant returns true; a failed or delayed request returns false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * On-demand items log pings at quarter milestones. Other items log a ping each time the
     * position gets more than 600,000 ms past the last ping.
     */
    private fun trackProgress(pos: Long, dur: Long) {
        val current = currentItemState.value ?: return
        if (current.isOnDemand()) {
            val percent = computePercent(pos, dur)
            // Progress that does not rise, including after a backward seek, logs nothing and keeps
            // the old high-water mark.
            if (percent <= lastProgressPercent) return
            // Every milestone crossed since the last tick is logged. Example: going from 20 to 55
            // logs two pings, for 25 and 50, and then stores 55.
            for (m in progressMilestones) {
                if (lastProgressPercent < m && m <= percent) {
                    AnalyticsTracker.logVideoPing(ScreenData(screenName = mediaSource),
                        VideoParams.fromPodcast(current, pos))
                    // The end event is logged only when the rounded percent is exactly 100.
                    if (m == 100 && percent == 100) {
                        AnalyticsTracker.logVideoEof(ScreenData(screenName = mediaSource),
                            VideoParams.fromPodcast(current, pos))
                    }
                }
            }
            lastProgressPercent = percent
        } else {
            // Example: with the last ping at 0, a position of 600,500 ms logs a ping and becomes
            // the new mark; a position of 590,000 ms does not.
            if (pos > lastReportedPosition + 600_000) {
                AnalyticsTracker.logVideoPing(ScreenData(screenName = mediaSource),
                    VideoParams.fromPodcast(current, pos))
                lastReportedPosition = pos
            }
        }
    }

    /**
     * Rounds the ratio to the nearest whole percent. Example: 30,000 of 120,000 ms gives 25.
     */
    private fun computePercent(pos: Long, dur: Long): Int =
        ((pos.toFloat() / dur) * 100).roundToInt()

    /**
     * When not given, position defaults to 0 and the track count to 1, as on the single-item path
     * in startPlayback.
     */
    private fun buildMediaItem(
        podcast: Podcast,
        adTagUrl: String?,
        position: Int? = 0,
        size: Int? = null,
    ): MediaItem {
        val builder = MediaItem.Builder()
            .setMediaId(podcast.original_id)
            .setUri(podcast.getPlayableUrl()?.orDefault { "" }?.toUri())

        // An ad is attached only when a tag exists and the current user is not flagged ad-free.
        if (ServiceLocator.currentUser()?.isNoAdv != true
            && adTagUrl != null
        ) {
            builder.setAdsConfiguration(
                MediaItem.AdsConfiguration.Builder(adTagUrl.toUri()).build()
            )
        }

        builder.setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(podcast.title)
                .setArtist(podcast.author)
                .setAlbumArtist(podcast.author)
                .setTrackNumber(position)
                .setTotalTrackCount(size ?: 1)
                .setMediaType(27)
                .setArtworkUri(
                    podcast.image?.orDefault { "" }?.toUri()
                ).build()
        )
        return builder.build()
    }

    /**
     * Returns the ad's tag URL only when there is consent, the user is not flagged ad-free,
     * adAudio exists and the podcast has no non-empty trtAudioUrl; otherwise it returns null and
     * the item plays without an ad.
     */
    private fun resolveAdTag(podcast: Podcast, adAudio: AdAudioInfo?): String? {
        val consent = ConsentManager.hasConsent()
        if (!consent || ServiceLocator.currentUser()?.isNoAdv == true) return null
        val track = podcast.trt
        return if (track?.trtAudioUrl.isNullOrEmpty() && adAudio != null) adAudio.adTagUrl else null
    }

    private class PlayerListener(val owner: AudioPlayerManager) : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // When the player is ready, publishes the playing flag and the duration and starts
                // polling, which ends at once if nothing is playing.
                Player.STATE_READY -> {
                    owner.isPlayingState.value = owner.player?.isPlaying ?: false
                    owner.durationState.value = owner.player?.duration ?: 0L
                    owner.startUpdatingPosition()
                }

                Player.STATE_ENDED -> {
                    // When content ends outside an ad, playNext advances to the next item, or
                    // rewinds and pauses on the last one.
                    if (owner.player?.isPlayingAd == false) {
                        owner.playNext()
                    }
                    owner.startUpdatingPosition()
                }
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // Manual skips update the current item in playNext/playPrevious; only automatic
            // advances are synced here.
            if (reason != Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) return
            // The controller's index maps onto the stored playlist, which matches the media items
            // that startPlayback set.
            val index = owner.player?.currentMediaItemIndex ?: return
            val next = owner.playlistState.value.getOrNull(index) ?: return
            owner.switchTo(next)
        }

        /**
         * Polling starts when playing begins and is cancelled when playing stops.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            owner.isPlayingState.value = isPlaying
            if (isPlaying) {
                owner.startUpdatingPosition()
            } else {
                owner.stopUpdatingPosition()
            }
        }
    }


    override fun onAdEvent(advEvent: AdEvent) {
        // Ad events are dropped when no item is current.
        val item = currentItemState.value ?: return
        // Only ad start and completion are logged; every other ad event type is ignored.
        when (advEvent.type) {
            AdEvent.AdEventType.COMPLETED -> {
                AnalyticsTracker.logVideoAdvEnd(ScreenData(screenName = mediaSource),
                    VideoParams.fromPodcast(item))
            }

            AdEvent.AdEventType.STARTED -> {
                AnalyticsTracker.logVideoAdvStart(ScreenData(screenName = mediaSource),
                    VideoParams.fromPodcast(item))
            }

            else -> Unit
        }
    }

    /**
     * A skipped ad is logged through the ad-error analytics event.
     */
    override fun onAdSkipped() {
        currentItemState.value?.let {
            AnalyticsTracker.logVideoAdvError(ScreenData(screenName = mediaSource),
                VideoParams.fromPodcast(it))
        }
    }
}
