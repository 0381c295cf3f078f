/*
 * Rebuilds the detail screen's navigation arguments from a Bundle. A missing or null url throws
 * IllegalArgumentException, and a missing isOpenPaywall key falls back to false.
 */
package app.detail

import android.os.Bundle
import androidx.navigation.NavArgs

public data class DetailFragmentArgs(
  public val url: String,
  @get:JvmName("getIsOpenPaywall")
  public val isOpenPaywall: Boolean,
  public val deepLinkData: String?
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DetailFragmentArgs {
      // Set before any read so that values are unparcelled with the class loader that loaded this
      // class.
      bundle.classLoader = DetailFragmentArgs::class.java.classLoader
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        // A key that is present but holds null is rejected just like a missing key, so url is
        // never null in the result.
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      val __isOpenPaywall : Boolean
      if (bundle.containsKey("isOpenPaywall")) {
        __isOpenPaywall = bundle.getBoolean("isOpenPaywall")
      } else {
        __isOpenPaywall = false
      }
      val __deepLinkData : String?
      if (bundle.containsKey("deepLinkData")) {
        __deepLinkData = bundle.getString("deepLinkData")
      } else {
        __deepLinkData = "null"
      }
      return DetailFragmentArgs(__url, __isOpenPaywall, __deepLinkData)
    }
  }
}
