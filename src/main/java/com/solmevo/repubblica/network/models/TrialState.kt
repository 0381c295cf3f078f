/*
 * Lists the trial states, and each constant's SerialName and value hold the same wire string, so
 * the serialized form and value always match.
 */
package com.solmevo.repubblica.network.models

import androidx.annotation.Keep
import java.io.Serializable
import kotlinx.serialization.SerialName

@Keep
@kotlinx.serialization.Serializable
enum class TrialState(val value: String) : Serializable {
    @SerialName(value = "active")
    ACTIVE("active"),

    @SerialName(value = "activatable")
    ACTIVABLE("activatable"),

    @SerialName(value = "not_activatable")
    NOT_ACTIVABLE("not_activatable")
    ;
}
