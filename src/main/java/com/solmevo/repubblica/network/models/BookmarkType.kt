package com.solmevo.repubblica.network.models

import common.AppConstants
import common.NetworkUtils
import common.PublicationListItem

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Enum class that represents the type of bookmark
 * @property value The value of the bookmark
 * @property icon The icon to display for the bookmark
 * @property contentDescription The description of the bookmark
 * */
@Serializable
@Keep
enum class BookmarkType(val value: String, val icon: Int? = null, val contentDescription: String? = null) :
    java.io.Serializable {
    /**
     * Content descriptions are resolved when the enum class first loads, so the app context must
     * exist by then, and the text keeps that moment's locale.
     */
    @SerialName("video")
    VIDEO("video", AppConstants.videoIcon, NetworkUtils.getAppContext().getString(PublicationListItem.videoContentDescription)),

    @SerialName("audio")
    AUDIO("audio", AppConstants.audioIcon, NetworkUtils.getAppContext().getString(PublicationListItem.audioContentDescription)),

    @SerialName("articolo")
    ARTICOLO("articolo"),

    @SerialName("game")
    GAME("game"),

    UNKNOWN("unknown")
}
