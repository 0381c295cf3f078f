// Stand-in for the Salesforce Marketing Cloud push SDK, which no registry serves. It hands out one
// SDK instance whose PushMessageManager shows Marketing Cloud pushes as notifications and keeps the
// push token on the device (shared preferences "marketing_cloud").
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.messages.push.PushMessageManager

class MarketingCloudSdk private constructor(context: Context) {
    val pushMessageManager = PushMessageManager(context)

    companion object {
        /** Hands the SDK, over the running application, to [ready] on the calling thread. */
        @JvmStatic
        fun requestSdk(ready: (MarketingCloudSdk) -> Unit) {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            ready(MarketingCloudSdk(app))
        }
    }
}
