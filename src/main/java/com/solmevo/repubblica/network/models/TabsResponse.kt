package com.solmevo.repubblica.network.models

import kotlinx.serialization.Serializable

/** The cover carousel: the home zones with their block order, and the tab entries. */
@Serializable
data class TabsResponse(
    val zones: List<Zone>? = null,
    val entries: List<Tab>? = null
)
