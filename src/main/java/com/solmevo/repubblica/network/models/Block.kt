/*
 * Parcels the section type by enum name and the position as a 0/1 flag followed by its value.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** One block of a home zone: which kind of section it holds and its position in the zone. */
@Serializable
data class Block(
    val blockId: SectionType? = null,
    val block: Int? = null
) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name is read back with SectionType.valueOf, which throws on a name the enum no
        // longer has; a null type passes as a null string.
        dest.writeString(blockId?.name)
        // The flag keeps null and 0 apart: block 3 writes 1 then 3, and null writes only 0.
        dest.writeInt(if (block == null) 0 else 1)
        block?.let { dest.writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Block> {
            override fun createFromParcel(parcel: Parcel) = Block(
                parcel.readString()?.let { SectionType.valueOf(it) },
                if (parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Block>(size)
        }
    }
}
