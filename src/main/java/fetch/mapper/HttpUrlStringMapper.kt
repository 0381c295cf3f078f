/*
 * Converts an OkHttp HttpUrl to its string form and never returns null.
 */
package fetch.mapper

import coil.request.Options
import okhttp3.HttpUrl

class HttpUrlStringMapper : Mapper<HttpUrl, String> {

    override fun map(url: HttpUrl, options: Options): String {
        return url.toString()
    }
}
