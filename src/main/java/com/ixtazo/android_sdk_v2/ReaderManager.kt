package com.ixtazo.android_sdk_v2

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import reader.ReaderFragment

/** Manages the lifecycle of a React Native host and creates ReaderFragment instances. */
class ReaderManager {
  companion object {
    private var instance: ReaderManager? = null

    /**
     * Process-wide singleton, created lazily. There is no locking, so the first call should not
     * race with another thread.
     */
    fun getInstance(): ReaderManager? {
      if (instance == null) {
        instance = ReaderManager()
      }
      return instance
    }
  }

  private lateinit var twipeRnHost: TwipeRnHost

  private fun buildFragment(
      componentName: String,
      bundle: Bundle?,
  ): Fragment =
      ReaderFragment.ReaderFragmentBuilder()
          .setComponentName(componentName)
          .setLaunchOptions(bundle)
          .setKillOnContainerPause(false)
          .build()

  fun getReactHost(application: Application?): TwipeRnHost {
    // The host is built only once, from the first application passed in. Later calls ignore their
    // argument, including a different or null one.
    if (!::twipeRnHost.isInitialized) {
      twipeRnHost = TwipeRnHost(application)
    }
    return twipeRnHost
  }

  /**
   * Creates a ReaderFragment for the publication reader component.
   *
   * @param bundle Launch options passed to the RN root component.
   * @return The created ReaderFragment.
   */
  fun createReaderFragment(bundle: Bundle?): Fragment =
      buildFragment("TwipePublicationReader", bundle)
}
