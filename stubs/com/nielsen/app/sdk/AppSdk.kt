// Stand-in for the Nielsen audience-measurement SDK, which no registry serves. It takes the
// metadata it is given and sends nothing.
package com.nielsen.app.sdk

import android.content.Context
import org.json.JSONObject

class AppSdk(context: Context) {
    fun loadMetadata(metadata: JSONObject) {}
}
