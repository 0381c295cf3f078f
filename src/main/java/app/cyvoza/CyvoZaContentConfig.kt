/*
 * Serializable pair of flags that CyvoZaContentTrigger encodes to JSON as the arguments it sends
 * to JavaScript.
 */
package app.cyvoza

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.fendenex.jsfunction.cyvoZaContent.CyvoZaContentConfig")
data class CyvoZaContentConfig(
    val isEnabled: Boolean,
    val isListenerConfigured: Boolean
)
