/*
 * Builds the request body that describes the app, the device and the user for a transaction call.
 * Most fields default to values read when an instance is built: the app context, tracking helpers,
 * build and time zone info, and user preferences. It is encoded as JSON under the keys in its
 * SerialName annotations, and can also pass between Android components as a Parcelable.
 * writeToParcel and createFromParcel must handle the fields in the same order, which is also the
 * constructor's parameter order.
 */
package com.solmevo.repubblica.network.models

import core.ServiceLocator
import app.consent2.buildDeviceHash
import app.consent2.getDeviceType
import app.consent2.getDroClientId
import app.consent2.networkType
import app.consent2.UserPreferences
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import java.util.TimeZone
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each default runs whenever its argument is omitted, so every plain construction reads the
 * context, the tracking helpers and the preferences again.
 */
@Serializable
data class TransactionRequest(
    @SerialName("app_id")
    val appId: String? = ServiceLocator.appContext().packageName,
    @SerialName("app_version")
    val appVersion: String? = "10.0.7",
    @SerialName("dev_id")
    val devId: String? = getDroClientId(),
    @SerialName("hash")
    val hash: String = buildDeviceHash(),
    @SerialName("os")
    val os: String? = "android",
    @SerialName("dev_type")
    val devType: String? = getDeviceType(),
    @SerialName("os_name")
    val osName: String? = "Android",
    @SerialName("os_version")
    val osVersion: String? = Build.VERSION.RELEASE,
    @SerialName("time_zone")
    val timeZone: String? = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT),
    @SerialName("lang")
    val lang: String? = "it",
    @SerialName("zona")
    val zona: String? = null,
    @SerialName("subscriptionToken")
    var subscriptionToken: String? = null,
    @SerialName("ga_instance")
    val gaInstance: String? = ServiceLocator.gaInstanceId(),
    @SerialName("ga_campaign")
    val gaCampaign: String? = "",
    @SerialName("source")
    val source: String? = "",
    @SerialName("activate_trial")
    val activateTrial: Boolean? = null,
    @SerialName("connection_type")
    val connectionType: String? = ServiceLocator.appContext().networkType(),
    @SerialName("lista_device")
    val listaDevice: List<String> = listOf(),
    // An empty id is sent as null
    @SerialName("gigyaId")
    val gigyaId: String? = UserPreferences.getGigyaId().takeIf { it.isNotEmpty() }
) : Parcelable, java.io.Serializable {

    // Writes every property in constructor order, so createFromParcel can read them back
    // positionally.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(appVersion)
        dest.writeString(devId)
        dest.writeString(hash)
        dest.writeString(os)
        dest.writeString(devType)
        dest.writeString(osName)
        dest.writeString(osVersion)
        dest.writeString(timeZone)
        dest.writeString(lang)
        dest.writeString(zona)
        dest.writeString(subscriptionToken)
        dest.writeString(gaInstance)
        dest.writeString(gaCampaign)
        dest.writeString(source)
        // Presence flag, followed by the value when not null
        if (activateTrial == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, false writes 1 then 0, true writes 1 then 1, and null writes only 0, so
            // the reader takes one or two ints.
            dest.writeInt(if (activateTrial) 1 else 0)
        }
        dest.writeString(connectionType)
        // Written as a size followed by the items; the reader rebuilds it with
        // createStringArrayList.
        dest.writeStringList(listaDevice)
        dest.writeString(gigyaId)
    }

    // Zero means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionRequest> = object : Parcelable.Creator<TransactionRequest> {
            override fun createFromParcel(parcel: Parcel): TransactionRequest {
                // Arguments are positional and match the write order. Adding a field means
                // changing the constructor, writeToParcel and this call together. The hash read
                // uses !! because a non-null String was written.
                return TransactionRequest(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.createStringArrayList()!!,
                    parcel.readString()
                )
            }

            // Lets Parcel allocate typed arrays of this class, with every slot starting as null.
            override fun newArray(size: Int): Array<TransactionRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
