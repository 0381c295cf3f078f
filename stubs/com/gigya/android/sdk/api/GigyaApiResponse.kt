// Stand-in for the Gigya (SAP Customer Data Cloud) sign-in SDK, which no registry serves.
package com.gigya.android.sdk.api

import com.google.gson.Gson
import org.json.JSONObject

/** A successful answer, as JSON; [getField] reads one top-level field as the given type. */
class GigyaApiResponse(val asJson: String) {

    fun <T> getField(key: String, clazz: Class<T>): T? {
        val json = JSONObject(asJson)
        if (!json.has(key) || json.isNull(key)) return null
        return Gson().fromJson(json.get(key).toString().let {
            if (clazz == String::class.java) JSONObject.quote(it) else it
        }, clazz)
    }
}
