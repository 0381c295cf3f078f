/*
 * Serializable event data that holds a content package id, a publication id and a reference
 * string, for JSON exchange.
 */
package app.cyvoza

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.cyvoZaContent.BridgedOnRenderContentEvent")
data class BridgedOnRenderContentEvent(
    val contentPackageId: Int,
    val publicationId: Int,
    val cyvoZaContentReference: String
)
