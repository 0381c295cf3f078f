package analytics.events

import kotlinx.serialization.Serializable

/** An article the reader showed, as its JS reports it. */
@Serializable
data class ArticleViewAnalyticsEvent(
    val date: String,
    val editionName: String,
    val regionToken: String,
    val publicationName: String,
    val publicationTitleFormat: String,
    val publicationType: String,
    val subscriptionReference: String,
    val pageReference: String,
    val articleTitle: String,
    val articleReference: String,
    val publicationSection: String? = null,
)

/** A page the reader showed, as its JS reports it. */
@Serializable
data class PageViewAnalyticsEvent(
    val date: String,
    val editionName: String,
    val regionToken: String,
    val publicationName: String,
    val publicationTitleFormat: String,
    val publicationType: String,
    val subscriptionReference: String,
    val pageReference: String,
    val pageNumber: String,
    val publicationSection: String? = null,
)
