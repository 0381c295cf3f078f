/*
 * Carries one followed item as a data class that kotlinx.serialization fills from snake_case keys
 * for content type and timestamps, and that also moves between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order: five strings, then
 * the nullable Boolean as a presence int plus a value int, then subLabel.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class Following(
        val label: String? = null,
        val value: String? = null,
        @SerialName("content_type")
        val contentType: String? = null,
        @SerialName("insert_ts")
        val insertTs: String? = null,
        @SerialName("update_ts")
        val updateTs: String? = null,
        val isOnesignal: Boolean? = false,
        val subLabel: String? = null
) : Parcelable, Serializable {

    // Hash only on value; equality still compares every field.
    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(value)
        dest.writeString(contentType)
        dest.writeString(insertTs)
        dest.writeString(updateTs)
        // A nullable Boolean gets a flag first: 0 means null and nothing follows, while 1 is
        // followed by 1 for true or 0 for false, so true writes 1 then 1.
        if (isOnesignal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isOnesignal) 1 else 0)
        }
        dest.writeString(subLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Following> = object : Parcelable.Creator<Following> {
            override fun createFromParcel(parcel: Parcel): Following {
                // Fields are read in exactly the write order, and the Boolean's second int is read
                // only when the first readInt is nonzero.
                return Following(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Following?> {
                return arrayOfNulls(size)
            }
        }
    }
}
