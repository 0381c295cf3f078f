/*
 * Serializable payload that holds one required share URL string.
 */
package fendenex.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.openPublication.BridgedHandleSocialSharingEvent")
data class BridgedHandleSocialSharingEvent(
    @SerialName("shareUrl")
    val shareUrl: String
)
