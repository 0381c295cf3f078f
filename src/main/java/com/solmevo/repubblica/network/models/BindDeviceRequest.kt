/*
 * Builds the body of a device-binding request. Every field has a default, and each default is read
 * when the object is constructed: from the app context, build info, the time zone, device helpers
 * or user preferences. So a no-argument call captures the device's state at that moment, and a
 * later change of network or time zone needs a new instance. Values are serialized under the
 * SerialName keys, and Parcelize lets the object pass through Bundles.
 */
package com.solmevo.repubblica.network.models

import android.os.Build
import android.os.Parcelable
import core.ServiceLocator
import java.util.TimeZone
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.consent2.buildDeviceHash
import app.consent2.getDeviceType
import app.consent2.getDroClientId
import app.consent2.networkType
import app.consent2.UserPreferences

/**
 * Defaults for appId and connectionType call ServiceLocator.appContext() inside the constructor,
 * so the locator must be ready before an instance is built without arguments.
 */
@Parcelize
@Serializable
data class BindDeviceRequest(
    @SerialName("app_id")
    private val appId: String? = ServiceLocator.appContext().packageName,
    @SerialName("app_version")
    private val appVersion: String? = "10.0.7",
    @SerialName("dev_id")
    private val devId: String? = getDroClientId(),
    @SerialName("hash")
    private val hash: String = buildDeviceHash(),
    @SerialName("os")
    private val os: String? = "android",
    @SerialName("dev_type")
    private val devType: String? = getDeviceType(),
    @SerialName("os_name")
    private val osName: String? = "Android",
    @SerialName("os_version")
    private val osVersion: String? = Build.VERSION.RELEASE,
    @SerialName("time_zone")
    private val timeZone: String? = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT),
    @SerialName("edition")
    private val edition: String? = null,
    @SerialName("lang")
    private val lang: String? = "it",
    @SerialName("zona")
    private val zona: String? = null,

    @SerialName("connection_type")
    private val connectionType: String? = ServiceLocator.appContext().networkType(),
    @SerialName("lista_device")
    private val listaDevice: List<String> = emptyList(),
    @SerialName("gigyaId")

    // An empty id is sent as null
    private val gigyaId:String? = when (val id = UserPreferences.getGigyaId()) {
        "" -> null
        else -> id
    }
) : Parcelable, java.io.Serializable
