/*
 * Defines the five newsstand tab kinds. Each one carries the same string as its JSON name through
 * @SerialName and as its value property, and the enum can also be passed through Java
 * serialization.
 */
package com.solmevo.repubblica.network.models

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as Serializable2

@Serializable2
@Keep
enum class NewsstandTabType(val value: String) : java.io.Serializable {
    @SerialName("newsstand")
    NEWSSTAND("newsstand"),

    @SerialName("addons")
    EXTRAS("addons"),

    @SerialName("old_editions")
    PREV_EDITIONS("old_editions"),

    @SerialName("saved")
    SAVED("saved"),

    @SerialName("copies")
    COPIES("copies"),
}
