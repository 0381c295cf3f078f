/*
 * Models a zone, with serial names ge:zone and ge:maxAmount and an optional list of Block, that
 * can also travel in an Android Parcel. The parcel layout is the zone string, a presence flag with
 * maxAmount, then a presence flag, a count and each Block in turn. createFromParcel reads that
 * same sequence and hands each element to Block.CREATOR.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.ArrayList

@Serializable
data class Zone(
    @SerialName("ge:zone")
    val zone: String? = null,

    @SerialName("ge:maxAmount")
    val maxAmount: Int? = null,
    val blocks: List<Block>? = null
) : Parcelable, java.io.Serializable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Zone> {
            override fun createFromParcel(parcel: Parcel): Zone {
                return Zone(
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    (if (parcel.readInt() == 0) null else {
                        // Reads the element count and then decodes that many blocks; a count of 2
                        // calls Block.CREATOR twice.
                        parcel.readInt().let {
                            ArrayList<Block>(it).also { blocks ->
                                for (i in 0 until it) {
                                    blocks.add(Block.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    })
                )
            }

            override fun newArray(size: Int): Array<Zone?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zone)
        // A maxAmount of 5 writes 1, 5, while null writes only 0.
        if(maxAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxAmount)
        }
        if (blocks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The reader needs the size to know how many blocks follow.
            parcel.writeInt(blocks.size)
            // Blocks are written back to back with no separator. Block's reader must consume
            // exactly what its writer emits, or every later read is misaligned.
            blocks.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

    }
}
