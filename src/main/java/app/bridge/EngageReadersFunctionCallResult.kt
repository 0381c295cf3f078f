/*
 * Serializable EngageReaders JS call outcome: a success flag plus optional error text, which
 * defaults to null.
 */
package app.bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.engageReaders.EngageReadersFunctionCallResult")
data class EngageReadersFunctionCallResult(
    val success: Boolean,
    val error: String? = null
)
