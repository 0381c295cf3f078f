/*
 * Serializable payload that pairs a Bookmark with the ContentDetails of its article; decoding
 * needs both fields.
 */
package fendenex.events

import bookmarks.Bookmark
import bookmarks.ContentDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.openPublication.BridgedHandleSetBookmarkEvent")
data class BridgedHandleSetBookmarkEvent(
    @SerialName("bookmark")
    val bookmark: Bookmark,

    @SerialName("articleContent")
    val articleContent: ContentDetails
)
