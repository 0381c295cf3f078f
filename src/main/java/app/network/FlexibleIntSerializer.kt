/*
 * Decodes an integer that a JSON source may send either as a number or as a numeric string, and
 * yields null when the value cannot be read as an int.
 */
package app.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

object FlexibleIntSerializer: KSerializer<Int?> {
    override val descriptor = PrimitiveSerialDescriptor("FlexibleInt", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Int? {
        // Formats other than JSON skip the tolerant path and read a plain int.
        val jsonDecoder = decoder as? JsonDecoder ?: return decoder.decodeInt()

        val jsonElement = jsonDecoder.decodeJsonElement()

        // For example, "42" and 42 both give 42, "abc" gives null, and an object or array gives
        // null.
        return if(jsonElement is JsonPrimitive) {
            if(jsonElement.isString) {
                jsonElement.content.toIntOrNull()
            } else {
                jsonElement.intOrNull
            }
        } else {
            null
        }
    }

    override fun serialize(encoder: Encoder, value: Int?) {
        when (value) {
            null -> encoder.encodeNull()
                else -> encoder.encodeInt(value)
        }
    }
}
