/*
 * Appends query parameters to url strings and reads them back, all through android.net.Uri. The
 * builders funnel into appendQueryParams, and the getters rely on Uri.getQueryParameter.
 */
package app.consent2

import android.net.Uri

fun String.appendPageType(pageType: String?): String {
    val map = mutableMapOf<String,String>()
    if(pageType!=null)
        map["pageType"] = pageType
    return appendQueryParams(this, map)
}

// Returns "null" when the url is null.
fun appendQueryParams(url: String?, map: Map<String,String>): String {
    // Parameters are appended in the map's iteration order and encoded by appendQueryParameter. A
    // key already present in the url is added again rather than replaced.
    return url?.let { Uri.parse(it) }
        ?.buildUpon()
        ?.apply { map.forEach { (key, value) -> appendQueryParameter(key, value) } }
        ?.build()
        .toString()
}

fun getQueryParam(url: String?, param: String): String? {
    return url?.let { Uri.parse(it) }?.getQueryParameter(param)
}

fun getQueryParams(url: String?): Map<String,String> {
    val map = mutableMapOf<String,String>()
    if(url!=null) {
        // A name repeated in the query yields one entry that holds its first value.
        Uri.parse(url)?.queryParameterNames?.forEach {
            val value = Uri.parse(url).getQueryParameter(it)
            if(value!=null)
                map[it] = value
        }
    }
    return map
}

/**
 * Only non-null arguments become parameters, in the order from, wt_g, edition, url. With all of
 * them null, the url is rebuilt with nothing added.
 */
fun buildTrackingUrl(url: String?, from: String? = null, wtG: String? = null, edition:String? = null, pageUrl: String?=null): String {
    val params = mutableMapOf<String,String>()
    if(from!=null)
        params["from"] = from
    if(wtG!=null)
        params["wt_g"] = wtG
    if(edition!=null)
        params["edition"] = edition
    if(pageUrl!=null)
        params["url"] = pageUrl
    return appendQueryParams(url, params)
}

fun getPageType(url: String?) = getQueryParam(url, "pageType")

fun getEnableTrial(url: String?) = getQueryParam(url, "enableTrial")
