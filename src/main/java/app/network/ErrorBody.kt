/*
 * Carries an optional status and message from an error response, decoded with
 * kotlinx.serialization and passed between Android components as a Parcelable.
 */
package app.network

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as Serializable2

@Serializable2
@SerialName("com.solmevo.repubblica.network.ErrorBody")
data class ErrorBody(
    @Serializable2(FlexibleIntSerializer::class)
    val status: Int? = null,
    val message: String? = null
): Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel has no nullable int, so a 0 or 1 flag goes first: status 404 is written as 1 then
        // 404, and a null status as just 0.
        if(status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorBody> = object : Parcelable.Creator<ErrorBody> {
            override fun createFromParcel(parcel: Parcel): ErrorBody {
                // Reads follow writeToParcel's order: the flag is consumed first, and only a
                // nonzero flag leads to the second readInt for status.
                return ErrorBody(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ErrorBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
