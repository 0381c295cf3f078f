package app.player

import com.google.ads.interactivemedia.v3.api.AdEvent

/** Told by the media session service of the ads it plays before an audio. */
interface AdListener {
    fun onAdEvent(advEvent: AdEvent)

    fun onAdSkipped()
}
