// Stand-in for the Nielsen audience-measurement SDK, which no registry serves. It records the
// metadata it is given, in order, instead of sending it.
package com.nielsen.app.sdk

import android.content.Context
import org.json.JSONObject

class AppSdk(context: Context) {
    /** The metadata loaded so far. */
    val loadedMetadata = mutableListOf<JSONObject>()

    fun loadMetadata(metadata: JSONObject) {
        loadedMetadata += metadata
    }
}
