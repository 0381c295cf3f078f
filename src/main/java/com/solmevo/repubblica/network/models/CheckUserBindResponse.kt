/*
 * Holds the server's reply about a user's subscription, trial and profile, decoded from JSON by
 * kotlinx.serialization with snake_case keys mapped to properties. It can also be passed between
 * Android components as a Parcelable or a java.io.Serializable. writeToParcel and CREATOR must
 * mirror each other field by field in the same order. Each nullable Boolean, enum or nested object
 * is preceded by an int presence flag, while strings are written directly because Parcel handles
 * null strings itself.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckUserBindResponse(
    @SerialName("is_subscriber")
    val isSubscriber: Boolean? = null,
    val zona: String? = null,
    @SerialName("product_id")
    val productId: String? = null,
    @SerialName("promo_id")
    val promoId: String? = null,
    @SerialName("payment_type")
    val paymentType: String? = null,
    @SerialName("no_adv")
    var isNoAdv: Boolean? = null,
    @SerialName("trial_state")
    val trialState: TrialState? = null,
    @SerialName("trial_start_date")
    val trialStartDate: String? = null,
    @SerialName("trial_end_date")
    val trialEndDate: String? = null,
    val type: String? = null,
    val profile: ApnProfile? = null
) : Parcelable, java.io.Serializable {

    /**
     * False both when trialState is null and when it holds any other constant.
     */
    val isTrialActive: Boolean
        get() = trialState == TrialState.ACTIVE

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A presence flag of 0 stands for null with nothing after it, and 1 is followed by the
        // value, so true becomes 1,1 and false becomes 1,0.
        dest.writeInt(if (isSubscriber == null) 0 else 1)
        if (isSubscriber != null) dest.writeInt(if (isSubscriber) 1 else 0)
        dest.writeString(zona)
        dest.writeString(productId)
        dest.writeString(promoId)
        dest.writeString(paymentType)
        dest.writeInt(if (isNoAdv == null) 0 else 1)
        // isNoAdv is a var, so Kotlin cannot smart-cast it after the null check and needs !! to
        // read it as a Boolean.
        if (isNoAdv != null) dest.writeInt(if (isNoAdv!!) 1 else 0)
        dest.writeInt(if (trialState == null) 0 else 1)
        // The enum is written by its name and restored with valueOf, so the name must still match
        // a constant when read.
        if (trialState != null) dest.writeString(trialState.name)
        dest.writeString(trialStartDate)
        dest.writeString(trialEndDate)
        dest.writeString(type)
        dest.writeInt(if (profile == null) 0 else 1)
        profile?.writeToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CheckUserBindResponse> = object : Parcelable.Creator<CheckUserBindResponse> {
            // Arguments are read positionally in constructor order, so one mismatch with
            // writeToParcel shifts every later field.
            override fun createFromParcel(parcel: Parcel) = CheckUserBindResponse(
                when (parcel.readInt()) {
                    0 -> null
                    else -> (parcel.readInt() != 0)
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                when (parcel.readInt()) {
                    0 -> null
                    else -> (parcel.readInt() != 0)
                },
                when (parcel.readInt()) {
                    0 -> null
                    else -> TrialState.valueOf(parcel.readString()!!)
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                when (parcel.readInt()) {
                    0 -> null
                    else -> ApnProfile.CREATOR.createFromParcel(parcel)
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<CheckUserBindResponse?>(size)
        }
    }
}
