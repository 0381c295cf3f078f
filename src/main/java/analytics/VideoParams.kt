/*
 * Carries one set of video analytics values, all as strings, which the constructor copies
 * unchanged into read-only properties; the Factory builds one from a Podcast, turning numbers and
 * flags into text and filling gaps with fixed defaults.
 */
package analytics

import com.solmevo.repubblica.network.models.Podcast

/**
 * No value is checked or trimmed, so empty strings pass straight through to the properties.
 */
class VideoParams(
    videoVdVideoId: String,
    videoVdVideoTitle: String,
    videoVdCurrentPosition: String,
    videoVideoLivello1: String,
    videoVideoLivello2: String,
    videoVideoLivello3: String,
    videoVideoLivello4: String,
    videoVideoLivello5: String,
    videoVideoLivello6: String,
    videoUrl: String,
    videoType: String,
    videoTvManagerAdBlock: String,
    videoAdvBlocked: String,
    videoRef: String,
    videoAutostart: String,
    videoAdvprofile: String,
    videoFormat: String,
    videoPlaylist: String,
    videoAutoplayMute: String,
    videoVdTotalDuration: String,
    videoTagMarketing: String,
    pageMode: String,
    categoryEvent: String
) {

    val videoId = videoVdVideoId
    val videoTitle = videoVdVideoTitle
    val currentPosition = videoVdCurrentPosition
    val level1 = videoVideoLivello1
    val level2 = videoVideoLivello2
    val level3 = videoVideoLivello3
    val level4 = videoVideoLivello4
    val level5 = videoVideoLivello5
    val level6 = videoVideoLivello6
    val url = videoUrl
    val type = videoType
    val tvManagerAdBlock = videoTvManagerAdBlock
    val advBlocked = videoAdvBlocked
    val ref = videoRef
    val autostart = videoAutostart
    val advProfile = videoAdvprofile
    val format = videoFormat
    val playlist = videoPlaylist
    val autoplayMute = videoAutoplayMute
    val totalDuration = videoVdTotalDuration
    val tagMarketing = videoTagMarketing
    val pageMode = pageMode
    val categoryEvent = categoryEvent

    companion object Factory {
        /**
         * Example: currentPosition 1500L with the other defaults gives currentPosition "1500",
         * autostart "false" and autoplayMute "false".
         */
        fun fromPodcast(
            podcast: Podcast,
            currentPosition: Long = 0L,
            isAutoStart: Boolean = false,
            isAutoPlayMute: Boolean = false
        ): VideoParams {

            // ref, format, pageMode and categoryEvent are fixed constants for every podcast, not
            // read from it.
            return VideoParams(
                videoVdVideoId = podcast.original_id,
                videoVdVideoTitle = podcast.title.orEmpty(),
                videoVdCurrentPosition = currentPosition.toString(),
                videoVideoLivello1 = podcast.wt?.tree?.videoLevel1 ?: "",
                videoVideoLivello2 = podcast.wt?.tree?.videoLevel2 ?: "",
                videoVideoLivello3 = podcast.wt?.tree?.videoLevel3 ?: "",
                videoVideoLivello4 = podcast.wt?.tree?.videoLevel4 ?: "",
                videoVideoLivello5 = podcast.wt?.tree?.videoLevel5 ?: "",
                videoVideoLivello6 = podcast.wt?.tree?.videoLevel6 ?: "",
                videoUrl = podcast.audio_url.orEmpty(),
                videoType = podcast.media_type ?: "ondemand",
                videoTvManagerAdBlock = if (podcast.cms_adblock == true) "true" else "false",
                videoAdvBlocked = if (podcast.cms_adblock == true) "true" else "false",
                videoRef = "no-ref",
                videoAutostart = if (isAutoStart) "true" else "false",
                videoAdvprofile = podcast.adProfile ?: "not-set",
                videoFormat = "audio",
                videoPlaylist = "not-set",
                videoAutoplayMute = if (isAutoPlayMute) "true" else "false",
                videoVdTotalDuration = podcast.duration ?: "0",
                videoTagMarketing = "not-set",
                pageMode = "app",
                categoryEvent = "video player"
            )
        }
    }
}
