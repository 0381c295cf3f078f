/*
 * Holds optional Android and iOS ad device groups for kotlinx serialization and Parcel transfer.
 * writeToParcel and AdUnitPlatformGroupCreator must agree on the order: android first, then ios,
 * each preceded by a 1/0 presence flag.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AdUnitPlatformGroup(
        val android:AdDeviceTypeGroup?=null, 
        private val ios:AdDeviceTypeGroup?=null

) : Parcelable, java.io.Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdUnitPlatformGroup> = AdUnitPlatformGroupCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // A null group writes only the 0 flag and no body, so the reader must check the flag
        // before reading a group.
        if (android != null) {
            writeInt(1)
            android.writeToParcel(this, flags)
        } else {
            writeInt(0)
        }
        if (ios != null) {
            writeInt(1)
            ios.writeToParcel(this, flags)
        } else {
            writeInt(0)
        }
    }

    override fun describeContents() = 0

}
internal class AdUnitPlatformGroupCreator : Parcelable.Creator<AdUnitPlatformGroup> {
    /**
     * Arguments are evaluated left to right, so the first flag and body fill android and the
     * second fill ios; a 0 flag leaves that group null.
     */
    override fun createFromParcel(parcel: Parcel): AdUnitPlatformGroup = AdUnitPlatformGroup(
            if (parcel.readInt() == 0) null else AdDeviceTypeGroup.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) AdDeviceTypeGroup.CREATOR.createFromParcel(parcel) else null
    )
    override fun newArray(size: Int): Array<AdUnitPlatformGroup?> = arrayOfNulls(size)
}
