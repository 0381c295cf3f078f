package callbacks

import analytics.events.AnalyticsEvent

/** Receives the reader's page and article view events. */
interface AnalyticsEventCallback {
    fun onEvent(event: AnalyticsEvent)
}
