/*
 * Serializable payload that carries only the identifier of the content whose bookmark is to be
 * cleared.
 */
package fendenex.events

import bookmarks.BookmarkId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.openPublication.BridgedHandleClearBookmarkEvent")
data class BridgedHandleClearBookmarkEvent(
    @SerialName("contentIdentifier")
    val contentIdentifier: BookmarkId
)
