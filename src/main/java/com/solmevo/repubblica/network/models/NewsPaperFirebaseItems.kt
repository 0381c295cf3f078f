package com.solmevo.repubblica.network.models

import kotlinx.serialization.Serializable

/** Extra facts about a newspaper edition token, from RemoteConfig.newspaperAdditionalInfo. */
@Serializable
data class NewsPaperFirebaseItems(
    val offlineName: String? = null,
    val analyticsName: String? = null,
    val type: String? = null
) : java.io.Serializable
