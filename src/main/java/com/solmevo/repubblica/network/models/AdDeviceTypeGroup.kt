/*
 * Holds optional smartphone and tablet ad units and can be parcelled or serialized. writeToParcel
 * writes a presence int before each unit and lets AdUnit write its own fields into the same
 * parcel. The creator reads the same ints in order and rebuilds each present unit through
 * AdUnit.CREATOR, so both methods must keep smartphone before tablet.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
data class AdDeviceTypeGroup(
    val smartphone: AdUnit? = null,
    val tablet: AdUnit? = null
) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdDeviceTypeGroup> = AdDeviceTypeGroupCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A leading 0/1 marks whether each nullable field follows
            if (smartphone == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The smartphone unit's fields must be fully written before tablet's flag, because
                // the reader has no other way to find where one unit ends.
                smartphone.writeToParcel(dest, flags)
            }
            if (tablet == null) {
                writeInt(0)
            } else {
                writeInt(1)
                tablet.writeToParcel(dest, flags)
            }
        }
    }

    class AdDeviceTypeGroupCreator : Parcelable.Creator<AdDeviceTypeGroup> {
        override fun createFromParcel(source: Parcel): AdDeviceTypeGroup {
            with(source) {
                // Both fields use the same AdUnit.CREATOR, so only the order of the arguments
                // decides which unit is smartphone and which is tablet. Flags 1 then 0 give
                // smartphone set and tablet = null.
                return AdDeviceTypeGroup(
                    if (readInt() == 0) null else AdUnit.CREATOR.createFromParcel(source),
                    if (readInt() == 0) null else AdUnit.CREATOR.createFromParcel(source)
                )
            }
        }

        override fun newArray(size: Int): Array<AdDeviceTypeGroup?> {
            return arrayOfNulls(size)
        }
    }
}
