/*
 * Serializable payload that names content by identifier and details; the audio URL may be left out
 * of the encoded form and then decodes as null.
 */
package fendenex.events

import bookmarks.BookmarkId
import bookmarks.ContentDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.openPublication.BridgedHandlePlayAudioEvent")
data class BridgedHandlePlayAudioEvent(
    @SerialName("contentIdentifier")
    val contentIdentifier: BookmarkId,

    @SerialName("contentDetails")
    val contentDetails: ContentDetails,

    @SerialName("audioUrl")
    val audioUrl: String? = null
)
