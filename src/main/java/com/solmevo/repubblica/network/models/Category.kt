// The serialization library's internal serializers and helpers are used directly here.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Category is a nullable-field model that moves between processes as an Android Parcel and between
 * systems through kotlinx.serialization, using serial names that differ from its property names.
 * writeToParcel and CategoryCreator.createFromParcel must read and write the same fields in the
 * same order, with a 1/0 presence flag in front of each nullable Int or enum. CategorySerializer
 * builds the element descriptor, decodes into locals and calls the constructor, and it encodes
 * through the companion's writeSelf. Both serialization paths find the SectionType enum serializer at
 * index 5, through child5 and the companion's childSerializers array, and that index must match
 * the descriptor order.
 */
@Serializable(with = Category.CategorySerializer::class)
class Category(
    val sequence : Int? = null,
    private val zone : String? = null,
    private val scheme : String? = null,
    private val term : String? = null,
    private val pubFromDate : String? = null,
    val blockId : SectionType? = null,
    private val block : Int? = null,
) : Parcelable, java.io.Serializable  {

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all seven fields, including the private ones, so two instances are equal only when
     * every field matches, with null equal to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Category) {
            return false
        }

        if (sequence != other.sequence) {
            return false
        }

        if (zone != other.zone) {
            return false
        }

        if (scheme != other.scheme) {
            return false
        }

        if (term != other.term) {
            return false
        }

        if (pubFromDate != other.pubFromDate) {
            return false
        }

        if (blockId != other.blockId) {
            return false
        }

        if (block != other.block) {
            return false
        }

        return true
    }

    /**
     * Uses the same seven fields as equals, so equal objects hash alike. Each step multiplies by
     * 31 and adds the field's hash, or 0 for null. All fields null gives 0, and sequence=1 with
     * the rest null gives 31^6 = 887503681.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (sequence?.hashCode() ?: 0)
        result = 31 * result + (zone?.hashCode() ?: 0)
        result = 31 * result + (scheme?.hashCode() ?: 0)
        result = 31 * result + (term?.hashCode() ?: 0)
        result = 31 * result + (pubFromDate?.hashCode() ?: 0)
        result = 31 * result + (blockId?.hashCode() ?: 0)
        result = 31 * result + (block?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Category(sequence=$sequence, zone=$zone, scheme=$scheme, term=$term, pubFromDate=$pubFromDate, blockId=$blockId, block=$block)"
    }

    /**
     * Writes the fields in constructor order. For sequence=5 with blockId and block null, it
     * writes 1, 5, the four strings, then 0 and 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The presence flag lets the reader tell null from a real value, because a bare Int would
        // have no room for null.
        sequence?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: run {
            dest.writeInt(0)
        }
        // Parcel.writeString records null itself, so these four strings need no separate flag.
        dest.writeString(zone)
        dest.writeString(scheme)
        dest.writeString(term)
        dest.writeString(pubFromDate)
        // The enum is stored by constant name. Renaming a constant makes valueOf fail on parcels
        // written with the old name.
        blockId?.run {
            dest.writeInt(1)
            dest.writeString(name)
        } ?: run {
            dest.writeInt(0)
        }
        block?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: run {
            dest.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Category> = CategoryCreator()

        /**
         * Writes each element only when it is non-null or the format asks for defaults. Since
         * every default is null, a null field is normally left out of the output entirely.
         */
        @JvmStatic
        fun Category.writeSelf(output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || sequence != null) output.encodeNullableSerializableElement(
                serialDesc,
                0,
                IntSerializer,
                sequence
            )
            if (output.shouldEncodeElementDefault(serialDesc, 1) || zone != null) output.encodeNullableSerializableElement(
                serialDesc,
                1,
                StringSerializer,
                zone
            )
            if (output.shouldEncodeElementDefault(serialDesc, 2) || scheme != null) output.encodeNullableSerializableElement(
                serialDesc,
                2,
                StringSerializer,
                scheme
            )
            if (output.shouldEncodeElementDefault(serialDesc, 3) || term != null) output.encodeNullableSerializableElement(
                serialDesc,
                3,
                StringSerializer,
                term
            )
            if (output.shouldEncodeElementDefault(serialDesc, 4) || pubFromDate != null) output.encodeNullableSerializableElement(
                serialDesc,
                4,
                StringSerializer,
                pubFromDate
            )
            // blockId goes through the annotated enum serializer, so it is written under its
            // serial name and not under the Kotlin constant name.
            if (output.shouldEncodeElementDefault(serialDesc, 5) || blockId != null) output.encodeNullableSerializableElement(
                serialDesc,
                5,
                child5.value,
                blockId
            )
            if (output.shouldEncodeElementDefault(serialDesc, 6) || block != null) output.encodeNullableSerializableElement(
                serialDesc,
                6,
                IntSerializer,
                block
            )
        }

        // Serialization config
        private val child5: Lazy<KSerializer<SectionType>> = lazy(LazyThreadSafetyMode.PUBLICATION) {
            // Pairs SectionType.values() by position with the three serial names, so the first
            // declared constant is encoded as "sezioni". Reordering the constants changes this
            // mapping. PUBLICATION mode allows racing threads to build it, but only one result is
            // kept.
            createAnnotatedEnumSerializer(
                "com.solmevo.repubblica.network.models.TabType",
                SectionType.values(),
                arrayOf("sezioni", "rifhome", "blocco-hot-topics"),
                arrayOf(null, null, null),
                null
            )
        }
    /**
     * The array is indexed by element position, and only index 5 needs a non-builtin serializer.
     */
    private val childSerializers: Array<Lazy<KSerializer<SectionType>>?> = arrayOf(
    null,
    null,
    null,
    null,
    null,
    child5,
    null)

    }

    class CategoryCreator : Parcelable.Creator<Category> {

        /**
         * Each argument is read in the order writeToParcel wrote it. When a flag is 0, the value
         * after it is skipped and null is passed.
         */
        override fun createFromParcel(parcel: Parcel): Category {
            // If a flag is non-zero, takeIf keeps it and the following value is read. If it is 0,
            // takeIf yields null and no further read happens for that field.
            return Category(
                parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.run { SectionType.valueOf(parcel.readString()!!) },
                parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() }
            )
        }

        /**
         * Creates a null-filled array for Parcelable array unmarshalling.
         */
        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    object CategorySerializer : GeneratedSerializer<Category> {
        /**
         * There are seven elements, every one marked optional (true), so a missing key decodes to
         * null and is not an error.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.solmevo.repubblica.network.models.Category", this, 7).apply {
            // These names, such as "ge:sequence", are the keys in the encoded form. They differ
            // from the property names, and the index order must stay in step with writeSelf,
            // deserialize and childSerializers.
            addElement("ge:sequence", true)
            addElement("ge:zone", true)
            addElement("scheme", true)
            addElement("term", true)
            addElement("ge:pub-from-date", true)
            addElement("ge:blockid", true)
            addElement("ge:block", true)
        }
        /**
         * Gives the library each element's serializer, wrapped as nullable to match the nullable
         * properties.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            IntSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            childSerializers[5]!!.value.nullable,
            IntSerializer.nullable
        )

        /**
         * Collects element values into locals first, because the constructor can only run once
         * every element has been seen.
         */
        override fun deserialize(decoder: Decoder): Category {
            val descriptor = descriptor
            val input = decoder.beginStructure(descriptor)
            val cachedSerializers = childSerializers

            // Each local starts as null, which is the value any element absent from the input
            // keeps.
            var local0: Int? = null
            var local1: String? = null
            var local2: String? = null
            var local3: String? = null
            var local4: String? = null
            var local5: SectionType? = null
            var local6: Int? = null

            // Formats that promise elements in descriptor order can be read straight through,
            // without asking for indices.
            if (input.decodeSequentially()) {
                local0 = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer, local0)
                local1 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
                local2 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
                local3 = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
                local4 = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, local4)
                local5 = input.decodeNullableSerializableElement(descriptor, 5, cachedSerializers[5]!!.value, local5)
                local6 = input.decodeNullableSerializableElement(descriptor, 6, IntSerializer, local6)
            } else {
                var decoding = true
                while (decoding) {
                    // The loop stops on -1, which means no more elements. A repeated key
                    // overwrites the earlier value, so the last occurrence wins. An index beyond 6
                    // throws UnknownFieldException.
                    when (val i = input.decodeElementIndex(descriptor)) {
                        -1 -> decoding = false
                        0 -> {
                            local0 = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer, local0)
                        }
                        1 -> {
                            local1 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
                        }
                        2 -> {
                            local2 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
                        }
                        3 -> {
                            local3 = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
                        }
                        4 -> {
                            local4 = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, local4)
                        }
                        5 -> {
                            local5 = input.decodeNullableSerializableElement(descriptor, 5, cachedSerializers[5]!!.value, local5)
                        }
                        6 -> {
                            local6 = input.decodeNullableSerializableElement(descriptor, 6, IntSerializer, local6)
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // Closes the structure before the object is built, so the decoder has finished the
            // whole element before construction.
            input.endStructure(descriptor)
            return Category(local0, local1, local2, local3, local4, local5, local6)
        }

        override fun serialize(encoder: Encoder, value: Category) {
            val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            // Delegates to writeSelf between beginStructure and endStructure, which decides
            // element by element what is written.
            value.writeSelf(output, descriptor)
            output.endStructure(descriptor)
        }
    }
}
