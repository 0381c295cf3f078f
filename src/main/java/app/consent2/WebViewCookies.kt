/*
 * Builds one cookie string from getAndroidId, marked Secure and SameSite=Lax, for every path of
 * its domain and subdomains.
 */
package app.consent2

fun buildCookieHeader(): String {

    return "kw_webview_dev-id=${getAndroidId()}; Secure; SameSite=Lax; Domain=.news.example; Path=/"
}
