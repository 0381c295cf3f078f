/*
 * Builds one Retrofit client whose JSON converter uses the same codec that jsonCodec returns, so
 * callers parse JSON exactly as the API responses are parsed. Each API interface is created from
 * that Retrofit instance on its first request, and later calls return the same object.
 */
package core

import app.consent2.ResultCallAdapterFactory
import app.network.ContentService
import app.network.MyHomeApi
import app.network.NewsletterApi
import app.network.ProfileDeviceApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The app's API provider: one OkHttp client and one Retrofit instance on [baseUrl], with the
 * Result call adapter and the kotlinx JSON converter, and the API interfaces built from them.
 */
class Services(baseUrl: String) {

    /**
     * Unknown response keys are skipped and default values are still sent. A null or unknown enum
     * value for a non-null property that has a default takes that default instead of failing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        coerceInputValues = true
    }

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().build())
        .addCallAdapterFactory(ResultCallAdapterFactory.create())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still create only one
     * proxy per interface.
     */
    private val profileDeviceApi by lazy { retrofit.create(ProfileDeviceApi::class.java) }
    private val myHomeApi by lazy { retrofit.create(MyHomeApi::class.java) }
    private val newsletterApi by lazy { retrofit.create(NewsletterApi::class.java) }
    private val contentService by lazy { retrofit.create(ContentService::class.java) }

    fun jsonCodec(): Json = json

    fun profileDeviceApi(): ProfileDeviceApi = profileDeviceApi

    fun myHomeApi(): MyHomeApi = myHomeApi

    fun newsletterApi(): NewsletterApi = newsletterApi

    fun contentService(): ContentService = contentService
}
