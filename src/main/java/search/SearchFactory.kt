package search

import app.consent2.withQueryParam

/** Builds search page addresses over the configured search URL, one query parameter at a time. */
class SearchFactory private constructor(private val searchUrl: String) {

    fun openSession() = Session(searchUrl)

    /** One search: the address so far, with the parameters set on it. */
    class Session(private var url: String) {
        fun setParam(key: String, value: String) {
            url = url.withQueryParam(key, value)
        }

        fun currentUrl(): String = url
    }

    companion object {
        /** Null when no search URL is configured. */
        fun create(searchUrl: String): SearchFactory? = searchUrl.takeIf { it.isNotBlank() }?.let(::SearchFactory)
    }
}
