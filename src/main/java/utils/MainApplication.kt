package utils

import android.app.Application
import app.R
import app.consent2.LogManager
import app.network.RemoteConfig
import app.onesignal.OneSignal
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.google.firebase.FirebaseApp
import com.iubenda.iab.IubendaCMP
import com.iubenda.iab.IubendaCMPConfig
import com.ixtazo.android_sdk_v2.ReaderManager
import core.ServiceLocator
import app.consent.ConsentManager as ForegroundConsent

/**
 * The application. It sets up the service locator before any screen, preference or remote
 * setting is read, then Firebase, the consent platform, push, and the log capture. It hosts the
 * replica reader's React Native runtime.
 *
 * The API base URL is the system property app.api.url when set, else the api_base_url string.
 */
open class MainApplication : Application(), ReactApplication {

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        ServiceLocator.init(this, System.getProperty("app.api.url") ?: getString(R.string.api_base_url))
        FirebaseApp.initializeApp(this)
        IubendaCMP.initialize(
            this,
            IubendaCMPConfig.Builder().siteId(RemoteConfig.siteId).cookiePolicyId(RemoteConfig.readCookiePolicyId).build()
        )
        OneSignal.initWithContext(this)
        registerActivityLifecycleCallbacks(LogManager)
        registerActivityLifecycleCallbacks(ForegroundConsent)
    }

    override val reactNativeHost: ReactNativeHost
        get() = ReaderManager.getInstance()!!.getReactHost(this)

    companion object {
        lateinit var mInstance: MainApplication
    }
}
