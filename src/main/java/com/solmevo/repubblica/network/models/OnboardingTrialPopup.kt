@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

/*
 * Models an onboarding trial popup as eleven optional fields and converts it two ways: to and from
 * an Android Parcel, and to and from kotlinx.serialization formats through the nested Serializer.
 * The Parcel path has writeToParcel and CREATOR.createFromParcel walking the fields in the same
 * fixed order, using presence flags for nullable values. The serialization path uses element
 * indices 0 to 10. The descriptor, childSerializers, deserialize and writeSelf all rely on those
 * same indices, so a field must keep one index everywhere. Every field defaults to null, so a
 * missing value in either format leaves that property null.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlin.LazyThreadSafetyMode
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The annotation makes the plugin use the nested Serializer object for this class. Because every
 * constructor parameter defaults to null, an instance built with no arguments is an empty popup.
 */
@Serializable(with = OnboardingTrialPopup.Serializer::class)
data class OnboardingTrialPopup(
    val id: String? = null,
    val isDismissible: Boolean? = null,
    val isVisible: Boolean? = null,
    val title: LocalizedLabel? = null,
    val subtitle: LocalizedLabelAction? = null,
    val primaryButton: LocalizedLabelAction? = null,
    val bulletPoints: Map<String, List<String>>? = null,
    val secondaryButton: LocalizedLabelAction? = null,
    val tertiaryButton: LocalizedLabelAction? = null,
    val quaternaryButton: LocalizedLabelAction? = null,
    val disclaimer: LocalizedLabel? = null,
) : Parcelable,
    java.io.Serializable {
    /**
     * Returns 0 because the parcel holds only strings, ints and nested parcelables, with no file
     * descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the fields in constructor order, and CREATOR.createFromParcel reads them back in
     * exactly that order. Every nullable field except the string id is preceded by an int flag: 1
     * means a value follows, 0 means null and nothing follows. A new field must be added at the
     * same position in both methods, or every later read will be misaligned.
     */
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // Parcel.writeString accepts null and readString returns it, so id needs no presence flag.
        dest.writeString(id)
        // A nullable Boolean takes one or two ints. For example, false is written as 1 then 0,
        // true as 1 then 1, and null as a single 0.
        isDismissible?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        isVisible?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        // Nested objects write their own layout after the flag. That layout must match what their
        // CREATOR reads back.
        title?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        subtitle?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        primaryButton?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        // The map layout is the flag, the entry count, then a key string and a string list for
        // each entry. For example, {"a": ["x", "y"]} is written as 1, 1, "a", ["x", "y"]. Entries
        // go out in the map's iteration order.
        bulletPoints?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for ((k, v) in it) {
                dest.writeString(k)
                dest.writeStringList(v)
            }
        } ?: dest.writeInt(0)
        secondaryButton?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        tertiaryButton?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        quaternaryButton?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        disclaimer?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingTrialPopup> =
            object : Parcelable.Creator<OnboardingTrialPopup> {
                // Reads values in the order writeToParcel wrote them. Each readInt before a value
                // consumes its presence flag, so a reader that skips or adds one read shifts every
                // later field.
                override fun createFromParcel(parcel: Parcel): OnboardingTrialPopup {
                    val _id = parcel.readString()
                    // The first readInt is the presence flag and the second is the value. Any
                    // nonzero value counts as true, so a written 1 becomes true.
                    val _isDismissible = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                    val _isVisible = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                    val _title =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // Hands the parcel, at its current position, to the nested type's
                            // CREATOR, which consumes exactly that object's fields.
                            LocalizedLabel.CREATOR.createFromParcel(
                                parcel,
                            )
                        }
                    val _subtitle =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            LocalizedLabelAction.CREATOR.createFromParcel(
                                parcel,
                            )
                        }
                    val _primaryButton =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            LocalizedLabelAction.CREATOR.createFromParcel(
                                parcel,
                            )
                        }
                    // Keys and values are taken as read, without null checks.
                    @Suppress("UNCHECKED_CAST")
                    val _bulletPoints =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The written entry count is used both as the initial map capacity and
                            // as the number of entries to read.
                            val size = parcel.readInt()
                            val map = LinkedHashMap<String?, List<String>?>(size)
                            repeat(size) {
                                // A LinkedHashMap keeps entries in the order they were read. If a
                                // key repeats, the later list replaces the earlier one, but every
                                // written entry is still consumed, so the position stays aligned.
                                map.put(parcel.readString(), parcel.createStringArrayList())
                            }
                            map as Map<String, List<String>>
                        }
                    val _secondaryButton =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            LocalizedLabelAction.CREATOR.createFromParcel(
                                parcel,
                            )
                        }
                    val _tertiaryButton =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            LocalizedLabelAction.CREATOR.createFromParcel(
                                parcel,
                            )
                        }
                    val _quaternaryButton =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            LocalizedLabelAction.CREATOR.createFromParcel(
                                parcel,
                            )
                        }
                    val _disclaimer =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            LocalizedLabel.CREATOR.createFromParcel(
                                parcel,
                            )
                        }
                    // Arguments are positional and must follow the constructor's declaration
                    // order.
                    return OnboardingTrialPopup(
                        _id,
                        _isDismissible,
                        _isVisible,
                        _title,
                        _subtitle,
                        _primaryButton,
                        _bulletPoints,
                        _secondaryButton,
                        _tertiaryButton,
                        _quaternaryButton,
                        _disclaimer,
                    )
                }

                // Supplies typed arrays of nulls, as Parcelable.Creator requires.
                override fun newArray(size: Int): Array<OnboardingTrialPopup?> = arrayOfNulls(size)
            }
    }

    /**
     * Serializes the popup as a structure of eleven named elements. serialize delegates to
     * writeSelf, and deserialize fills locals from whichever elements the format provides.
     */
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<OnboardingTrialPopup> {
        /**
         * The serial name is the class's full name. The count of 11 must equal the number of
         * addElement calls below.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.solmevo.repubblica.network.models.OnboardingTrialPopup",
                this,
                11,
            ).apply {
                // Each element is marked optional so an input can omit it and leave the property
                // null. The order of these calls fixes the indices 0 to 10 used by every other
                // method of this object.
                addElement("id", isOptional = true)
                addElement("isDismissible", isOptional = true)
                addElement("isVisible", isOptional = true)
                addElement("title", isOptional = true)
                addElement("subtitle", isOptional = true)
                addElement("primaryButton", isOptional = true)
                addElement("bulletPoints", isOptional = true)
                addElement("secondaryButton", isOptional = true)
                addElement("tertiaryButton", isOptional = true)
                addElement("quaternaryButton", isOptional = true)
                addElement("disclaimer", isOptional = true)
            }

        /**
         * The map serializer is built on first use and then shared by childSerializers,
         * deserialize and writeSelf. In PUBLICATION mode, threads that reach it at the same time
         * may each build one, but only one instance is kept.
         */
        private val bulletPointsSerializer: KSerializer<Map<String, List<String>>> by lazy(LazyThreadSafetyMode.PUBLICATION) {
            MapSerializer(String.serializer(), ListSerializer(String.serializer()))
        }

        /**
         * Gives one serializer per element, in descriptor index order. Each is nullable because
         * every property may be null.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(
                String.serializer().nullable,
                Boolean.serializer().nullable,
                Boolean.serializer().nullable,
                LocalizedLabel.serializer().nullable,
                LocalizedLabelAction.serializer().nullable,
                LocalizedLabelAction.serializer().nullable,
                bulletPointsSerializer.nullable,
                LocalizedLabelAction.serializer().nullable,
                LocalizedLabelAction.serializer().nullable,
                LocalizedLabelAction.serializer().nullable,
                LocalizedLabel.serializer().nullable,
            )

        /**
         * Opens the structure and decodes the elements into local variables, all starting at null.
         * It then closes the structure and builds the popup from whatever was read.
         */
        override fun deserialize(decoder: Decoder): OnboardingTrialPopup {
            @Suppress("NAME_SHADOWING")
            val decoder = decoder.beginStructure(descriptor)
            var id: String? = null
            var isDismissible: Boolean? = null
            var isVisible: Boolean? = null
            var title: LocalizedLabel? = null
            var subtitle: LocalizedLabelAction? = null
            var primaryButton: LocalizedLabelAction? = null
            var bulletPoints: Map<String, List<String>>? = null
            var secondaryButton: LocalizedLabelAction? = null
            var tertiaryButton: LocalizedLabelAction? = null
            var quaternaryButton: LocalizedLabelAction? = null
            var disclaimer: LocalizedLabel? = null
            // Formats that report sequential decoding get all eleven elements read by index with
            // no lookup loop. Any other format goes through the decodeElementIndex loop.
            if (decoder.decodeSequentially()) {
                // The format supplies every element in declaration order.
                id = decoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                isDismissible = decoder.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), null)
                isVisible = decoder.decodeNullableSerializableElement(descriptor, 2, Boolean.serializer(), null)
                title = decoder.decodeNullableSerializableElement(descriptor, 3, LocalizedLabel.serializer(), null)
                subtitle =
                    decoder.decodeNullableSerializableElement(descriptor, 4, LocalizedLabelAction.serializer(), null)
                primaryButton =
                    decoder.decodeNullableSerializableElement(descriptor, 5, LocalizedLabelAction.serializer(), null)
                bulletPoints = decoder.decodeNullableSerializableElement(descriptor, 6, bulletPointsSerializer, null)
                secondaryButton =
                    decoder.decodeNullableSerializableElement(descriptor, 7, LocalizedLabelAction.serializer(), null)
                tertiaryButton =
                    decoder.decodeNullableSerializableElement(descriptor, 8, LocalizedLabelAction.serializer(), null)
                quaternaryButton =
                    decoder.decodeNullableSerializableElement(descriptor, 9, LocalizedLabelAction.serializer(), null)
                disclaimer = decoder.decodeNullableSerializableElement(descriptor, 10, LocalizedLabel.serializer(), null)
            } else {
                // Asks the format which element comes next until it returns DECODE_DONE. Indices
                // that never appear keep null. For example, {"isVisible": true} yields index 2 and
                // then DECODE_DONE, so only isVisible is set.
                while (true) {
                    when (val idx = decoder.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            break
                        }

                        // The value read so far for this element is passed as the previous value.
                        // The decoder gets it if the same element shows up more than once.
                        0 -> {
                            id =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    0,
                                    String.serializer(),
                                    id,
                                )
                        }

                        1 -> {
                            isDismissible =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    1,
                                    Boolean.serializer(),
                                    isDismissible,
                                )
                        }

                        2 -> {
                            isVisible =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    2,
                                    Boolean.serializer(),
                                    isVisible,
                                )
                        }

                        3 -> {
                            title =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    3,
                                    LocalizedLabel.serializer(),
                                    title,
                                )
                        }

                        4 -> {
                            subtitle =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    4,
                                    LocalizedLabelAction.serializer(),
                                    subtitle,
                                )
                        }

                        5 -> {
                            primaryButton =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    5,
                                    LocalizedLabelAction.serializer(),
                                    primaryButton,
                                )
                        }

                        // The map goes through the shared bulletPointsSerializer, the same
                        // instance childSerializers and writeSelf use.
                        6 -> {
                            bulletPoints =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    6,
                                    bulletPointsSerializer,
                                    bulletPoints,
                                )
                        }

                        7 -> {
                            secondaryButton =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    7,
                                    LocalizedLabelAction.serializer(),
                                    secondaryButton,
                                )
                        }

                        8 -> {
                            tertiaryButton =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    8,
                                    LocalizedLabelAction.serializer(),
                                    tertiaryButton,
                                )
                        }

                        9 -> {
                            quaternaryButton =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    9,
                                    LocalizedLabelAction.serializer(),
                                    quaternaryButton,
                                )
                        }

                        10 -> {
                            disclaimer =
                                decoder.decodeNullableSerializableElement(
                                    descriptor,
                                    10,
                                    LocalizedLabel.serializer(),
                                    disclaimer,
                                )
                        }

                        else -> {
                            // The format reported an index outside 0 to 10, which this descriptor
                            // cannot map to a property, so decoding stops with
                            // UnknownFieldException.
                            throw UnknownFieldException(
                                idx,
                            )
                        }
                    }
                }
            }
            // The structure is closed only after every element has been consumed and before the
            // popup is built, matching the earlier beginStructure.
            decoder.endStructure(descriptor)
            return OnboardingTrialPopup(
                id,
                isDismissible,
                isVisible,
                title,
                subtitle,
                primaryButton,
                bulletPoints,
                secondaryButton,
                tertiaryButton,
                quaternaryButton,
                disclaimer,
            )
        }

        /**
         * Opens a structure for the descriptor, writes the elements through writeSelf, and closes
         * it. Elements must be written between those two calls.
         */
        override fun serialize(
            encoder: Encoder,
            value: OnboardingTrialPopup,
        ) {
            @Suppress("NAME_SHADOWING")
            val encoder = encoder.beginStructure(descriptor)
            // writeSelf writes into an already-open composite encoder. It does not begin or end
            // the structure itself.
            writeSelf(value, encoder, descriptor)
            encoder.endStructure(descriptor)
        }

        // Null properties are skipped unless the format asks for default values.
        fun writeSelf(
            self: OnboardingTrialPopup,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor,
        ) {
            // An element is written if the format asks for defaults or if the value is non-null.
            // For example, a format not encoding defaults omits a null id completely. One encoding
            // defaults writes the id element with a null value.
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    0,
                ) ||
                self.id != null
            ) {
                // A null value can reach this call only when defaults are requested. In that case
                // the encoder writes its null form for element 0.
                output.encodeNullableSerializableElement(
                    serialDesc,
                    0,
                    String.serializer(),
                    self.id,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    1,
                ) ||
                self.isDismissible != null
            ) {
                // Like id, a null isDismissible is left out unless defaults are encoded, so
                // readers then see it as null through the optional descriptor element.
                output.encodeNullableSerializableElement(
                    serialDesc,
                    1,
                    Boolean.serializer(),
                    self.isDismissible,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    2,
                ) ||
                self.isVisible != null
            ) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    2,
                    Boolean.serializer(),
                    self.isVisible,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    3,
                ) ||
                self.title != null
            ) {
                // Uses the same LocalizedLabel serializer as deserialize and childSerializers at index
                // 3. This keeps the written shape readable by deserialize.
                output.encodeNullableSerializableElement(
                    serialDesc,
                    3,
                    LocalizedLabel.serializer(),
                    self.title,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    4,
                ) ||
                self.subtitle != null
            ) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    4,
                    LocalizedLabelAction.serializer(),
                    self.subtitle,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    5,
                ) ||
                self.primaryButton != null
            ) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    5,
                    LocalizedLabelAction.serializer(),
                    self.primaryButton,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    6,
                ) ||
                self.bulletPoints != null
            ) {
                // The map is written through the shared lazy serializer, as string keys each
                // mapped to a list of strings.
                output.encodeNullableSerializableElement(
                    serialDesc,
                    6,
                    bulletPointsSerializer,
                    self.bulletPoints,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    7,
                ) ||
                self.secondaryButton != null
            ) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    7,
                    LocalizedLabelAction.serializer(),
                    self.secondaryButton,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    8,
                ) ||
                self.tertiaryButton != null
            ) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    8,
                    LocalizedLabelAction.serializer(),
                    self.tertiaryButton,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    9,
                ) ||
                self.quaternaryButton != null
            ) {
                // Index 9 here, in the descriptor and in deserialize must all refer to
                // quaternaryButton.
                output.encodeNullableSerializableElement(
                    serialDesc,
                    9,
                    LocalizedLabelAction.serializer(),
                    self.quaternaryButton,
                )
            }
            if (
                output.shouldEncodeElementDefault(
                    serialDesc,
                    10,
                ) ||
                self.disclaimer != null
            ) {
                // Index 10 is the last element, matching the eleventh addElement call in the
                // descriptor.
                output.encodeNullableSerializableElement(
                    serialDesc,
                    10,
                    LocalizedLabel.serializer(),
                    self.disclaimer,
                )
            }
        }
    }
}
