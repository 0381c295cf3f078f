package fetch.mapper

import W2.m_2
import df.v_2

class HttpUrlStringMapper : Mapper<v_2, String> {

    /**
     * Never returns null, so every url is handled as its string form.
     */
    override fun map(url: v_2, options: m_2): String {
        return url.toString()
    }
}
