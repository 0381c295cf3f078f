package com.solmevo.repubblica.network.models

import app.R.drawable as AppConstants
import core.ServiceLocator
import app.R.string as PublicationListItem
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
    VIDEO("video", AppConstants.videoIcon, ServiceLocator.appContext().getString(PublicationListItem.videoContentDescription)),

    @SerialName("audio")
    AUDIO("audio", AppConstants.audioIcon, ServiceLocator.appContext().getString(PublicationListItem.audioContentDescription)),

    @SerialName("articolo")
    ARTICOLO("articolo"),

    @SerialName("game")
    GAME("game"),

    UNKNOWN("unknown")
}
