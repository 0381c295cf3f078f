// Stand-in for the Facebook SDK's share content (the SDK is not served).
package com.facebook.share.model

import android.net.Uri

open class ShareContent

class ShareLinkContent(val quote: String?, val contentUrl: Uri?) : ShareContent() {
    class Builder {
        private var quote: String? = null
        private var contentUrl: Uri? = null
        fun setQuote(quote: String?) = apply { this.quote = quote }
        fun setContentUrl(contentUrl: Uri?) = apply { this.contentUrl = contentUrl }
        fun build() = ShareLinkContent(quote, contentUrl)
    }
}
