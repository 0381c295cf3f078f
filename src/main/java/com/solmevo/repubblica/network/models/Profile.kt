/*
 * Carries a user's profile fields and lets them pass through an Android Parcel as well as kotlinx
 * and Java serialization. writeToParcel writes every field in a fixed order, and ParcelCreator
 * reads them back in exactly that order. Nullable ints and the phone list are each preceded by a
 * 0/1 presence flag. Any change to one method's sequence must be mirrored in the other, or every
 * later field is misread.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep data class Profile(
    val firstName: String ? =null,
    val lastName: String ? =null,
    var email:String? = null,
    val country:String? = null,
    val locale:String? =null,
    val nickname:String? = null,
    var phones:List<GigyaPhone>? = null,
    var birthDay: Int ? = null,
    var birthMonth: Int ? = null,
    var birthYear: String ? = null,
    var zip: String? = null,
    var gender: String? = null
):java.io.Serializable,Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, p1: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(country)
        dest.writeString(locale)
        dest.writeString(nickname)
        // The phone list is written as a flag, then the count, then each entry through its own
        // writeToParcel, so an empty list gives 1, 0.
        if (phones==null)
        {
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(phones!!.size)
            phones!!.forEach {
                it.writeToParcel(dest,p1)
            }
        }
        // A birthDay of 14 writes 1 then 14; null writes only 0, so the reader must check the flag
        // before reading a value.
        if (birthDay ==null)
        {
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(birthDay!!)
        }
        if (birthMonth==null)
        {
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(birthMonth!!)
        }
        dest.writeString(birthYear)
        dest.writeString(zip)
        dest.writeString(gender)
    }


    class ParcelCreator : Parcelable.Creator<Profile> {

        override fun createFromParcel(parcel: Parcel): Profile {
            val fn = parcel.readString()
            val ln = parcel.readString()
            val email = parcel.readString()
            val country = parcel.readString()
            val locale = parcel.readString()
            val nick = parcel.readString()
            val hasPhones = parcel.readInt()
            var phones:ArrayList<GigyaPhone>? = null
            // Any nonzero flag counts as present; the count then sizes the list and drives how
            // many entries are read.
            if (hasPhones!=0)
            {
                val pLen = parcel.readInt()
                phones = ArrayList(pLen)
               for (x in 0 until pLen)
               {
                   phones.add(GigyaPhone.CREATOR.createFromParcel(parcel))
               }
            }
            val bdayc = parcel.readInt()
            val bday:Int? = if (bdayc==0) null else parcel.readInt()
            val bmc = parcel.readInt()
            val bm:Int? = if (bmc==0) null else parcel.readInt()
            val by = parcel.readString()
            val z = parcel.readString()
            // The final readString is gender, the last value writeToParcel emits.
            return Profile(fn, ln, email, country, locale, nick, phones, bday, bm, by, z, parcel.readString())
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = ParcelCreator()

    }
}
