/*
 * Holds one tab entry read from JSON by kotlinx.serialization, with the JSON key media_type mapped
 * to mediaType, and can be passed as a Parcelable or java.io.Serializable. Equality compares every
 * property, while the hash uses a single identifying value picked in priority order.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.consent2.stripQuery

/**
 * Every property is nullable with a null default, so any JSON key may be absent.
 */
@Parcelize
@Serializable
class Tab(
    private val id: String? = null,
    val title: String? = null,
    private val type: String? = null,
    @SerialName("media_type")
    private val mediaType: String? = null,
    private val created: String? = null,
    private val updated: String? = null,
    private val author: String? = null,
    private val hideImageOnDetail: String? = null,
    private val articleLayout: String? = null,
    val category: Category? = null,
    val fields: List<Field>? = null,
    val links: List<Link>? = null
) : Parcelable, java.io.Serializable {

    /**
     * Category, fields and links compare through their own equals, so two tabs match only when
     * their nested items match too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tab) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (mediaType != other.mediaType) return false
        if (created != other.created) return false
        if (updated != other.updated) return false
        if (author != other.author) return false
        if (hideImageOnDetail != other.hideImageOnDetail) return false
        if (articleLayout != other.articleLayout) return false
        if (category != other.category) return false
        if (fields != other.fields) return false
        if (links != other.links) return false
        return true
    }

    // The hash comes from the alternate link, then the id, the first field value and the title.
    override fun hashCode(): Int {
        val link = links?.firstOrNull { it.rel == "alternate" }?.href?.stripQuery()
        if (!link.isNullOrEmpty()) return link.hashCode()
        if (!id.isNullOrEmpty()) return id.hashCode()
        // Takes the first non-null field value even if it is empty, and then goes on to the title
        // rather than to a later field. For field values null, "" and "x", the hash falls through
        // to the title.
        val field = fields?.firstNotNullOfOrNull { it.value }
        if (!field.isNullOrEmpty()) return field.hashCode()
        if (!title.isNullOrEmpty()) return title.hashCode()
        // A tab with none of these values hashes to zero.
        return 0
    }

    override fun toString(): String {
        return "Tab(id=$id, title=$title, type=$type, mediaType=$mediaType, created=$created, updated=$updated, author=$author, hideImageOnDetail=$hideImageOnDetail, articleLayout=$articleLayout, category=$category, fields=$fields, links=$links)"
    }
}
