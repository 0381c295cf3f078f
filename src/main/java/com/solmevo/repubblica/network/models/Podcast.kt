/*
 * Holds one podcast entry that can be serialized with kotlinx, passed between Android components
 * as a Parcelable, or stored as a Java Serializable. Only original_id is required. getPlayableUrl
 * and hasTrackId both read the tracking audio URL from trt. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import app.consent2.buildConsentedTrackingUrl
import app.consent2.hasGigyaId

@Serializable
data class Podcast(

    val original_id: String,
    val title: String? = null,
    val author: String? = null,
    val image: String? = null,
    val audio_url: String? = null,
    val duration: String? = null,
    val audio_url_hls: String? = null,
    val pub_date: String? = null,
    val media_type: String? = null,
    val cms: String? = null,
    val cms_adblock: Boolean? = null,
    val app_name: String? = null,
    val wt: ArticleTreeItem? = null,
    val trt: Trt? = null,
    var adProfile: String? = null
) : Parcelable, java.io.Serializable {
    /**
     * Passes trt's tracking audio URL to buildConsentedTrackingUrl and falls back to audio_url
     * when that call returns null; audio_url_hls is never used here.
     */
    fun getPlayableUrl(): String? {
        val consentedTrackingUrl = buildConsentedTrackingUrl(trt?.trtAudioUrl)
        return consentedTrackingUrl ?: audio_url
    }

    /**
     * True only when trt is present and its trtAudioUrl is non-null, which is the input
     * getPlayableUrl hands to buildConsentedTrackingUrl.
     */
    fun hasTrackId(): Boolean {
            return trt?.trtAudioUrl != null
    }

    fun getRepubblicaId(): String {
        // Replaces every case-sensitive occurrence, so "audio-42" becomes "repubblica-42".
        return this.original_id.replace("audio","repubblica")
    }

    fun isOnDemand(): Boolean {
        // Kotlin's nullable equals makes a null media_type return false; the match is exact and
        // case-sensitive.
        return this.media_type.equals("ondemand")
    }

    /**
     * Each nullable Boolean or nested object is preceded by a presence int, where 0 means null;
     * the !! throws if original_id was written as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
                if (parcel.readInt() == 0) null else ArticleTreeItem.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Trt.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(original_id)
        parcel.writeString(title)
        parcel.writeString(author)
        parcel.writeString(image)
        parcel.writeString(audio_url)
        parcel.writeString(duration)
        parcel.writeString(audio_url_hls)
        parcel.writeString(pub_date)
        parcel.writeString(media_type)
        parcel.writeString(cms)
                // Written as a flag then a value, so true becomes 1,1, false becomes 1,0, and null
                // becomes a single 0.
                if(cms_adblock == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (cms_adblock) 1 else 0)
                }
        parcel.writeString(app_name)
                // The nested bytes must match what ArticleTreeItem.CREATOR reads back.
                if (wt == null) {
                    parcel.writeInt(0);
                } else {
                    parcel.writeInt(1);
                    wt?.writeToParcel(parcel, flags);
                }
                if (trt == null) {
                    parcel.writeInt(0);
                } else {
                    parcel.writeInt(1);
                    trt?.writeToParcel(parcel, flags);
                }
        parcel.writeString(adProfile)
    }

    override fun describeContents(): Int {
        return 0
    }

    val isPlayable: Boolean
        get() {
                    /*
                        an item whose video level is "serie" is not playable
                    */
            var videoLevelCheck = true
            // A missing wt or tree leaves the check true, so playability then rests only on
            // hasGigyaId().
            if (this.wt != null && this.wt!!.tree != null) {
                videoLevelCheck = this.wt!!.tree!!.videoLevel2 != "serie"
            }
            return videoLevelCheck && hasGigyaId()
        }

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<Podcast> {
                        override fun createFromParcel(parcel: Parcel): Podcast {
                            return Podcast(parcel)
                        }

                        override fun newArray(size: Int): Array<Podcast?> {
                            return arrayOfNulls(size)
                        }
                    }
                }
    }
