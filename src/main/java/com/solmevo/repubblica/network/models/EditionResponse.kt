/*
 * Holds an edition listing that kotlinx.serialization decodes and that Android components can pass
 * around as a Parcelable or Java Serializable. Every field is optional and defaults to null.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

/**
 * The JSON key "week_supplements" fills featured. Parcelize skips sortedPublications, so the
 * constructor rebuilds it from publications after unparcelling, and associate keeps the sorted
 * order. A null map gives an empty one.
 */
@Parcelize
@Serializable
data class EditionResponse(
        val main: String? = null,
        val editions: List<Edition>? = null,
        val supplements: List<Edition>? = null,
        @SerialName("week_supplements")
        val featured: List<Edition>? = null,
        val publications: Map<String, List<Edition>>? = null
) : Parcelable, JavaSerializable {

    // Publications ordered by the name of their first edition; empty names sort first
    @IgnoredOnParcel
    val sortedPublications: Map<String, List<Edition>> = publications?.entries
            ?.sortedBy { it.value.firstOrNull()?.name ?: "" }
            ?.associate { it.key to it.value }
            ?: emptyMap()
}
