/*
 * Runs the publication reader as a React Native activity. Its delegate renders the component named
 * by getMainComponentName, takes launch options from the "bundle" intent extra and gets its React
 * Native host from ReaderManager's singleton. getInstance returns the last created instance, which
 * is set in both onCreate overloads and cleared in onDestroy. Screens below the large size class
 * are locked to portrait, and on API 35 and above the system bar insets become padding on the root
 * view.
 */
package com.ixtazo.android_sdk_v2

import dev.chrisbanes.insetter.applyInsetter
import reader.ReaderDimensions
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.util.AttributeSet
import android.view.View
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactNativeHost

class TwipePublicationReaderActivity : ReactActivity() {
    companion object {
        /**
         * Null before the first onCreate and after the registered activity is destroyed.
         */
        private var instance: TwipePublicationReaderActivity? = null

        fun getInstance(): TwipePublicationReaderActivity? {
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isLargeScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        instance = this
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        instance = this
    }

    private fun isLargeScreen(): Boolean {
        // Masking keeps only the size bits of screenLayout, and the size constants grow from small
        // to xlarge, so both large and xlarge pass.
        return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    override fun onCreateView(
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val decorView: View = window.decorView
            val rootView = decorView.rootView
            // Apply inset padding for two of the inset types to the root view
            rootView.applyInsetter {
                type(navigationBars = true, statusBars = true) {
                    padding()
                }
            }
        }

        return super.onCreateView(name, context, attrs)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer activity, created before this one's onDestroy runs,
        // registered.
        if (instance === this) {
            instance = null
        }
        // Runs on every destroy, whether or not the static reference was reset.
        ReaderDimensions.getInstance().clear()
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate =
        object : ReactActivityDelegate(this, getMainComponentName()) {
            override fun getLaunchOptions(): Bundle? {
                return this@TwipePublicationReaderActivity.getIntent().getBundleExtra("bundle")
            }

            override fun getReactNativeHost(): ReactNativeHost {
                // Use singleton host provided by ReaderManager
                val readerManager = ReaderManager.getInstance()
                // ReaderManager.getInstance creates the manager on first use, and getReactHost
                // builds the host only once, so every activity shares one host.
                return readerManager!!.getReactHost(this@TwipePublicationReaderActivity.getApplication())
            }
        }

    override fun getMainComponentName(): String = "TwipePublicationReader"
}
