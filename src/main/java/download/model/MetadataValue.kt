/*
 * Holds a closed set of metadata values: text, boolean or number. kotlinx.serialization encodes
 * them polymorphically, tagging each subclass with its fixed serial name so decoding can rebuild
 * the exact subtype.
 */
package download.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.model.MetadataValue")
sealed class MetadataValue {
    @Serializable
    @SerialName("com.ixtazo.android_sdk_v2.exposed.model.MetadataValue.StringValue")
    data class StringValue(val value: String) : MetadataValue()

    @Serializable
    @SerialName("com.ixtazo.android_sdk_v2.exposed.model.MetadataValue.BooleanValue")
    data class BooleanValue(val value: Boolean) : MetadataValue()

    /**
     * Numbers are stored as Double, so integer inputs come back as doubles, and whole values
     * beyond 2^53 lose precision.
     */
    @Serializable
    @SerialName("com.ixtazo.android_sdk_v2.exposed.model.MetadataValue.NumberValue")
    data class NumberValue(val value: Double) : MetadataValue()
}
