// Part of the consent SDK stand-in: builds the URL of the notice page that the SDK's accept and
// reject handlers (consent/, copied into the tree) load in their web view.
package com.iubenda.iab.internal.data

import android.net.Uri
import cmp.CmpData
import com.iubenda.iab.IubendaCMPConfig

@Suppress("ClassName")
class c_2 {
    /** The notice page for the configured site and policy, asked to perform [action]. */
    fun a(config: IubendaCMPConfig, cmpData: CmpData, action: String): String =
        Uri.parse("https://www.iubenda.com/cmp/notice").buildUpon()
            .appendQueryParameter("siteId", config.siteId)
            .appendQueryParameter("cookiePolicyId", config.cookiePolicyId)
            .appendQueryParameter("action", action)
            .build().toString()
}
