package com.solmevo.repubblica.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How often a newsletter is sent; [label] is shown under its title. */
@Serializable
enum class NewsletterFrequency(val label: String) {
    @SerialName("daily") DAILY("Daily"),
    @SerialName("weekly") WEEKLY("Weekly"),
    @SerialName("monthly") MONTHLY("Monthly"),
}
