/*
 * Holds three optional ad-unit platform groups and carries them over two channels:
 * kotlinx.serialization, through a hand-written GeneratedSerializer, and the Android Parcel,
 * through writeToParcel and a Parcel constructor. The serializer's descriptor gives the elements
 * indices 0 to 2. writeSelf, deserialize and childSerializers all address fields by those same
 * indices. The parcel path writes a presence flag before each group and reads them back in the
 * same sequence, so the writer and the constructor must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.solmevo.repubblica.network.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The annotation sends every kotlinx serialization of this class through AdUnitsSerializer instead
 * of a plugin-built serializer.
 */
@kotlinx.serialization.Serializable(with = AdUnits.AdUnitsSerializer::class)
data class AdUnits(
    val bannerEntrance:AdUnitPlatformGroup? = null,
    val edicola:AdUnitPlatformGroup? = null,
    val interstitial:AdUnitPlatformGroup? = null,
): Parcelable,Serializable
{

    // Each field is preceded by a flag: 0 means null, anything else means a value follows
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else AdUnitPlatformGroup.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdUnitPlatformGroup.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdUnitPlatformGroup.CREATOR.createFromParcel(parcel)
    )


    @OptIn(ExperimentalSerializationApi::class)
    companion object {

        // Null fields are skipped unless the format asks for defaults to be encoded
        fun writeSelf(self: AdUnits,output:CompositeEncoder,serialDesc:SerialDescriptor) {

            // Example: with a Json that has encodeDefaults off and only edicola set, indices 0 and
            // 2 are skipped and the output holds just the edicola key.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.bannerEntrance != null)
                output.encodeNullableSerializableElement(serialDesc, 0, AdUnitPlatformGroup.serializer(), self.bannerEntrance)

            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.edicola != null)
                output.encodeNullableSerializableElement(serialDesc, 1, AdUnitPlatformGroup.serializer(), self.edicola)

            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.interstitial != null)
                output.encodeNullableSerializableElement(serialDesc, 2, AdUnitPlatformGroup.serializer(), self.interstitial)

        }

        // @JvmField exposes CREATOR as a static field on AdUnits, which is where the Android
        // Parcelable machinery looks for the creator.
        @JvmField val CREATOR = AdUnitsCreator()
    }


    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    object AdUnitsSerializer : GeneratedSerializer<AdUnits> {
        /**
         * The element count of 3 must equal the number of addElement calls. The true flag marks
         * each element optional, so input without that key is accepted and the field keeps its
         * null default.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.solmevo.repubblica.network.models.AdUnits", this, 3)
                .apply {

                    addElement("bannerEntrance", true)
                    addElement("edicola", true)
                    addElement("interstitial", true)

                }

        /**
         * The order must match the addElement indices, because the descriptor builds its element
         * descriptors from this array. Each entry is nullable because every property may hold
         * null.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val groupSerializer = AdUnitPlatformGroup.serializer()
            return arrayOf(groupSerializer.nullable,groupSerializer.nullable,groupSerializer.nullable)
        }

        override fun deserialize(decoder: Decoder): AdUnits {
            val descriptor = this.descriptor
            val input = decoder.beginStructure(descriptor)

            var bannerEntrance: AdUnitPlatformGroup? = null
            var edicola: AdUnitPlatformGroup? = null
            var interstitial: AdUnitPlatformGroup? = null


            // Only formats that promise all elements in index order offer sequential mode, so each
            // element is read once with no previous value.
            if (input.decodeSequentially()) {

                bannerEntrance = input.decodeNullableSerializableElement(descriptor,0, AdUnitPlatformGroup.serializer(), null)

                edicola = input.decodeNullableSerializableElement(descriptor,1, AdUnitPlatformGroup.serializer(), null)

                interstitial = input.decodeNullableSerializableElement(descriptor,2, AdUnitPlatformGroup.serializer(), null)


            } else {
                var decoding = true
                while (decoding) {
                    // decodeElementIndex returns -1 when the structure is finished. Any index
                    // above 2 means the input names an element the descriptor lacks, and decoding
                    // stops with UnknownFieldException.
                    when (val index = input.decodeElementIndex(descriptor)) {
                        -1 -> decoding = false

                        // The current value is passed back so that formats which merge repeated
                        // keys can build on it.
                        0 ->  bannerEntrance = input.decodeNullableSerializableElement(descriptor,0, AdUnitPlatformGroup.serializer(), bannerEntrance)

                        1 -> edicola = input.decodeNullableSerializableElement(descriptor,1, AdUnitPlatformGroup.serializer(), edicola)

                        2 -> interstitial = input.decodeNullableSerializableElement(descriptor,2, AdUnitPlatformGroup.serializer(), interstitial)

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // endStructure must follow the last element read so that the decoder consumes the end
            // of the structure before the object is built.
            input.endStructure(descriptor)

            return AdUnits(
                bannerEntrance = bannerEntrance, edicola = edicola, interstitial = interstitial
            )
        }

        override fun serialize(encoder: Encoder, value: AdUnits) {
            val descriptor = this.descriptor
            val output = encoder.beginStructure(descriptor)
            // writeSelf runs between beginStructure and endStructure, which bracket the object in
            // the output.
            AdUnits.writeSelf(value,output,descriptor)
            output.endStructure(descriptor)
        }
    }





    class AdUnitsCreator: Parcelable.Creator<AdUnits> {
        override fun createFromParcel(parcel: Parcel): AdUnits = AdUnits(parcel)
        override fun newArray(size: Int): Array<AdUnits?> = arrayOfNulls(size)
    }



    // Writes a flag of 1 followed by the group's own parcel data, or just 0 when the group is
    // absent. For example, edicola alone produces 0, 1, edicola's data, 0, and the Parcel
    // constructor reads these back in the same order.
    override fun writeToParcel(dest: Parcel, flags: Int) {


        if(bannerEntrance == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            bannerEntrance.writeToParcel(dest, flags)
        }

        if(edicola == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            edicola.writeToParcel(dest, flags)
        }

        if(interstitial == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            interstitial.writeToParcel(dest, flags)
        }




    }

    // Zero declares that the parcel holds no file descriptors that need special handling.
    override fun describeContents(): Int {
        return 0
    }


}
