// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves:
// the ad events and errors the app reads, and the SDK settings it writes. No ad is ever served.
package com.google.ads.interactivemedia.v3.api

interface AdEvent {
    val type: AdEventType

    enum class AdEventType { STARTED, COMPLETED, SKIPPED, ALL_ADS_COMPLETED }

    fun interface AdEventListener {
        fun onAdEvent(adEvent: AdEvent)
    }
}

class AdError(message: String, val errorType: AdErrorType, val errorCode: Int) : Exception(message) {
    enum class AdErrorType { LOAD, PLAY }
}

interface AdErrorEvent {
    val error: AdError

    fun interface AdErrorListener {
        fun onAdError(adErrorEvent: AdErrorEvent)
    }
}

/** The publisher-provided id that ad requests carry. */
class ImaSdkSettings {
    var ppid: String? = null
}

class ImaSdkFactory private constructor() {
    private val settings = ImaSdkSettings()

    fun createImaSdkSettings(): ImaSdkSettings = settings

    companion object {
        private val instance = ImaSdkFactory()

        @JvmStatic
        fun getInstance(): ImaSdkFactory = instance
    }
}
