/*
 * Collects optional fields of an account request and flattens them into a parameter map for Gigya
 * calls. Strings, booleans and the JSONObject go into the map as they are, while profile and
 * preferences are first turned into JSON text.
 */
package com.solmevo.repubblica.network.models

import core.ServiceLocator
import kotlinx.serialization.encodeToString
import org.json.JSONObject

data class GigyaRequest(
    val regToken: String? = null,
    val loginId: String? = null,
    val password: String? = null,
    val uid: String? = null,
    val regSource: String? = null,
    val profile: Profile? = null,
    val preferences: GigyaPreferences? = null,
    val lang: String = "it",
    val photoBytes: String? = null,
    val publish: Boolean? = null,
    val data: JSONObject? = null
) {
    // Request parameters keyed by Gigya's field names; null values are left out.
    fun toMap(): Map<String, Any> {

        val map = mutableMapOf<String, Any>()
        regToken?.let { map["regToken"] = it }
        loginId?.let { map["loginID"] = it }
        password?.let { map["password"] = it }
        uid?.let { map["UID"] = it }
        regSource?.let { map["regSource"] = it }
        profile?.let {
            // Profile and preferences become encoded strings rather than nested objects, using the
            // codec that ServiceLocator provides, so those services must be ready before toMap
            // runs.
            map["profile"] = ServiceLocator.services().jsonCodec().encodeToString(it)
        }
        preferences?.let {
            map["preferences"] = ServiceLocator.services().jsonCodec().encodeToString(it)
        }
        // lang is non-nullable, so every map carries it, with "it" unless the caller overrides it.
        map["lang"] = lang
        photoBytes?.let { map["photoBytes"] = it }
        publish?.let { map["publish"] = it }
        // data is stored as the JSONObject itself, not encoded to a string the way profile is.
        data?.let { map["data"] = it }
        return map
    }
}
