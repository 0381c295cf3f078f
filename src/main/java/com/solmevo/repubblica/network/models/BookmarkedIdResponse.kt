/*
 * Holds a bookmark response: an optional count read from "total_count" and a list of saved-info
 * strings, both null when absent.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class BookmarkedIdResponse(
    @SerialName("total_count")
    private val totalCount: Int? = null,
    var savedInfo: List<String>? = null
) : Parcelable, java.io.Serializable
