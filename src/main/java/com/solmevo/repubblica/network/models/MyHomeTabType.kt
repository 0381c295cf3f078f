/*
 * Lists the four home tab kinds; each SerialName sets the string kotlinx.serialization uses for
 * that constant, and value repeats the same string.
 */
package com.solmevo.repubblica.network.models

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class MyHomeTabType(val value: String) : java.io.Serializable {
    @SerialName("suggestions")
    SUGGESTION("suggestions"),
    @SerialName("following")
    FOLLOWING("following"),
    @SerialName("bookmark")
    BOOKMARK("bookmark"),
    @SerialName("newsletter")
    NEWSLETTER("newsletter")
}
