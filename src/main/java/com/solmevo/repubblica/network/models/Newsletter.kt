/*
 * Models a newsletter entry that kotlinx.serialization can decode and that Android can pass in a
 * Parcel or through Java serialization. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order, because a Parcel holds no field names. The nullable Boolean and enum
 * fields are each preceded by an int presence flag.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Newsletter(
    val id: String,
    val title: String? = null,
    val description: String? = null,
    val unsubscribe: String? = null,
    val pay: Boolean? = null,
    val image: String? = null,
    val frequency: NewsletterFrequency? = null,
    val url: String? = null
) : Parcelable, java.io.Serializable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Newsletter> {
            override fun createFromParcel(parcel: Parcel): Newsletter {
                // Reads fields in the exact order writeToParcel writes them. A null id string
                // throws here because of the non-null assertion. The frequency is rebuilt from its
                // enum name by valueOf, which throws if the name matches no constant.
                return Newsletter(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() != 0) NewsletterFrequency.valueOf(parcel.readString()!!) else null,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Newsletter?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Only the id takes part in the hash code; equals still compares every field.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(unsubscribe)
        // Writes a presence flag and then the value, so pay = false writes 1, 0 and null writes
        // only 0.
        if (pay != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (pay) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(image)
        if (frequency != null) {
            parcel.writeInt(1)
            // The enum is stored by name so the reader can look it up with valueOf.
            parcel.writeString(frequency.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(url)
    }

}
