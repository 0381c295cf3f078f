/*
 * Bundles five optional response objects and carries them over kotlinx.serialization and the
 * Android Parcel. SuggestionResponsesSerializer describes the five elements at indices 0 to 4.
 * writeSelf, deserialize and childSerializers all address fields by those same positions. The
 * Parcel constructor mirrors writeToParcel field by field, with each value guarded by a presence
 * flag. popularResponse shares the SuggestionResponse type with suggestionResponse, so only
 * position tells the two apart. Reordering one of the lists without the others would swap their
 * contents silently instead of failing.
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
 * Every kotlinx format goes through SuggestionResponsesSerializer. The fields are var, so a holder
 * can fill them in after construction.
 */
@kotlinx.serialization.Serializable(with = SuggestionResponses.SuggestionResponsesSerializer::class)
data class SuggestionResponses (
    var suggestionResponse: SuggestionResponse? = null,
    var suggestionFollowingResponse: SuggestionFollowingResponse? = null,
    var commentResponse: CommentResponse? = null,
    var popularResponse: SuggestionResponse? = null,
    var hourXHourResponse: HourXHourResponse? = null
): Parcelable,Serializable
{
    // Each field is preceded by a flag: 0 means null, anything else means a value follows
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else SuggestionResponse.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else SuggestionFollowingResponse.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else CommentResponse.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else SuggestionResponse.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else HourXHourResponse.CREATOR.createFromParcel(parcel)
    )


    @OptIn(ExperimentalSerializationApi::class)
    companion object {
        // Null fields are skipped unless the format asks for defaults to be encoded
        fun writeSelf(self: SuggestionResponses,output:CompositeEncoder,serialDesc:SerialDescriptor) {

            // Example: with encodeDefaults off and only commentResponse and hourXHourResponse set,
            // elements 2 and 4 are written and elements 0, 1 and 3 are left out of the output.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.suggestionResponse != null)
                output.encodeNullableSerializableElement(serialDesc, 0, SuggestionResponse.serializer(), self.suggestionResponse)

            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.suggestionFollowingResponse != null)
                output.encodeNullableSerializableElement(serialDesc, 1, SuggestionFollowingResponse.serializer(), self.suggestionFollowingResponse)

            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.commentResponse != null)
                output.encodeNullableSerializableElement(serialDesc, 2, CommentResponse.serializer(), self.commentResponse)

            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.popularResponse != null)
                output.encodeNullableSerializableElement(serialDesc, 3, SuggestionResponse.serializer(), self.popularResponse)

            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.hourXHourResponse != null)
                output.encodeNullableSerializableElement(serialDesc, 4, HourXHourResponse.serializer(), self.hourXHourResponse)

        }
        // @JvmField makes CREATOR a static field on the class, which is where the Android
        // Parcelable machinery looks for the creator.
        @JvmField val CREATOR = SuggestionResponsesCreator()
    }


    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    object SuggestionResponsesSerializer : GeneratedSerializer<SuggestionResponses> {
        /**
         * The count of 5 must equal the number of addElement calls and fields. Every element is
         * marked optional, so a missing key leaves that field null.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.solmevo.repubblica.network.models.SuggestionResponses", this, 5)
                .apply {
                    addElement("suggestionResponse", true)
                    addElement("suggestionFollowingResponse", true)
                    addElement("commentResponse", true)
                    addElement("popularResponse", true)
                    addElement("hourXHourResponse", true)
                }

        /**
         * One SuggestionResponse serializer serves both index 0 and index 3. The array follows the
         * descriptor's order, because element descriptors are derived from it.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val suggestionSerializer = SuggestionResponse.serializer()
            return arrayOf(
                suggestionSerializer.nullable,
                SuggestionFollowingResponse.serializer().nullable,
                CommentResponse.serializer().nullable,
                suggestionSerializer.nullable,
                HourXHourResponse.serializer().nullable,
            )
        }

        override fun deserialize(decoder: Decoder): SuggestionResponses {
            val descriptor = this.descriptor
            val input = decoder.beginStructure(descriptor)

            var suggestionResponse: SuggestionResponse? = null
            var suggestionFollowingResponse: SuggestionFollowingResponse? = null
            var commentResponse: CommentResponse? = null
            var popularResponse: SuggestionResponse? = null
            var hourXHourResponse: HourXHourResponse? = null


            // Sequential mode is offered only by formats that guarantee every element in index
            // order, so each element is read once without a previous value.
            if (input.decodeSequentially()) {

                suggestionResponse = input.decodeNullableSerializableElement(descriptor,0, SuggestionResponse.serializer(), null)
                suggestionFollowingResponse = input.decodeNullableSerializableElement(descriptor,1, SuggestionFollowingResponse.serializer(), null)
                commentResponse = input.decodeNullableSerializableElement(descriptor,2, CommentResponse.serializer(), null)
                popularResponse =  input.decodeNullableSerializableElement(descriptor,3, SuggestionResponse.serializer(), null)
                hourXHourResponse = input.decodeNullableSerializableElement(descriptor,4, HourXHourResponse.serializer(), null)

            } else {
                var decoding = true
                while (decoding) {
                    // -1 ends the loop. Keys may arrive in any order, and any index above 4 throws
                    // UnknownFieldException.
                    when (val index = input.decodeElementIndex(descriptor)) {
                        -1 -> decoding = false

                        // Passing the current value lets formats that merge repeated keys combine
                        // them instead of replacing the value.
                        0 -> suggestionResponse = input.decodeNullableSerializableElement(descriptor,0, SuggestionResponse.serializer(), suggestionResponse)

                        1 -> suggestionFollowingResponse = input.decodeNullableSerializableElement(descriptor,1, SuggestionFollowingResponse.serializer(), suggestionFollowingResponse)

                        2 -> commentResponse = input.decodeNullableSerializableElement(descriptor,2, CommentResponse.serializer(), commentResponse)

                        3 -> popularResponse = input.decodeNullableSerializableElement(descriptor,3, SuggestionResponse.serializer(), popularResponse)

                        4 -> hourXHourResponse = input.decodeNullableSerializableElement(descriptor,4, HourXHourResponse.serializer(), hourXHourResponse)

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Closing the structure before building the object lets the decoder consume the end of
            // the structure and check for leftovers.
            input.endStructure(descriptor)

            // The arguments are positional, so they must follow the primary constructor's order,
            // where popularResponse comes fourth.
            return SuggestionResponses(
                suggestionResponse, suggestionFollowingResponse, commentResponse, popularResponse, hourXHourResponse
            )
        }

        override fun serialize(encoder: Encoder, value: SuggestionResponses) {
            val descriptor = this.descriptor
            val output = encoder.beginStructure(descriptor)
            // writeSelf writes only the elements. beginStructure and endStructure supply the
            // enclosing object boundaries.
            SuggestionResponses.writeSelf(value,output, descriptor)
            output.endStructure(descriptor)
        }
    }


    class SuggestionResponsesCreator: Parcelable.Creator<SuggestionResponses> {
        override fun createFromParcel(parcel: Parcel): SuggestionResponses = SuggestionResponses(parcel)
        override fun newArray(size: Int): Array<SuggestionResponses?> = arrayOfNulls(size)
    }



    // With only popularResponse set, the parcel holds 0, 0, 0, 1, popularResponse's data, 0. The
    // Parcel constructor sees the fourth flag and rebuilds that slot with
    // SuggestionResponse.CREATOR.
    override fun writeToParcel(dest: Parcel, flags: Int) {

        if(suggestionResponse == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            suggestionResponse?.writeToParcel(dest, flags)
        }

        if(suggestionFollowingResponse == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            suggestionFollowingResponse?.writeToParcel(dest, flags)
        }


        if(commentResponse == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            commentResponse?.writeToParcel(dest, flags)
        }


        if(popularResponse == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            popularResponse?.writeToParcel(dest, flags)
        }



        if(hourXHourResponse == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            hourXHourResponse?.writeToParcel(dest, flags)
        }
    }

    // Zero declares that the parcel holds no file descriptors that need special handling.
    override fun describeContents(): Int {
        return 0
    }


}
