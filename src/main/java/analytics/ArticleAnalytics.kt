/*
 * Keeps one shared list of subscribers and turns each article or page view, received as its
 * serializable event, into a built view event that is handed to every subscriber in the order they
 * subscribed. Both handlers copy the same publication fields; the article path adds title and
 * reference, the page path adds the page number. A subscriber receives only events handled after
 * it subscribed.
 */
package analytics

import analytics.events.ArticleViewAnalyticsEvent
import analytics.events.ArticleViewEvent
import analytics.events.PageViewAnalyticsEvent
import analytics.events.PageViewEvent
import callbacks.AnalyticsEventCallback
import util.PublicationDateParser
import java.util.Date

/** Turns the reader's page and article views into analytics events for its subscribers. */
class ArticleAnalytics private constructor() {

    private val subscribers = mutableListOf<AnalyticsEventCallback>()

    fun subscribe(callback: AnalyticsEventCallback) {
        subscribers += callback
    }

    fun onArticleViewEvent(event: ArticleViewAnalyticsEvent) {
        // A date string the parser cannot read gives null and falls back to the moment of
        // handling. The section is set only when present, so a null leaves the builder's default.
        val viewEvent = ArticleViewEvent.Builder()
            .setDate(PublicationDateParser.parse(event.date) ?: Date())
            .setEditionName(event.editionName)
            .setRegionToken(event.regionToken)
            .setPublicationName(event.publicationName)
            .setPublicationTitleFormat(event.publicationTitleFormat)
            .setPublicationType(event.publicationType)
            .setSubscriptionReference(event.subscriptionReference)
            .setPageReference(event.pageReference)
            .setArticleTitle(event.articleTitle)
            .setArticleReference(event.articleReference)
            .apply { event.publicationSection?.let(::setPublicationSection) }
            .build()
        // Every subscriber receives the same built event instance.
        subscribers.forEach { it.onEvent(viewEvent) }
    }

    fun onPageViewEvent(event: PageViewAnalyticsEvent) {
        val viewEvent = PageViewEvent.Builder()
            .setDate(PublicationDateParser.parse(event.date) ?: Date())
            .setEditionName(event.editionName)
            .setRegionToken(event.regionToken)
            .setPublicationName(event.publicationName)
            .setPublicationTitleFormat(event.publicationTitleFormat)
            .setPublicationType(event.publicationType)
            .setSubscriptionReference(event.subscriptionReference)
            .setPageReference(event.pageReference)
            .setPageNumber(event.pageNumber)
            .apply { event.publicationSection?.let(::setPublicationSection) }
            .build()
        subscribers.forEach { it.onEvent(viewEvent) }
    }

    companion object {
        /**
         * Created on the first getInstance call; lazy's default locking gives concurrent first
         * callers one instance.
         */
        private val shared by lazy { ArticleAnalytics() }

        @JvmStatic
        fun getInstance(): ArticleAnalytics = shared
    }
}
