/*
 * Builds the navigation action that opens the detail screen again with new arguments. The
 * companion factory fills in the defaults, and the private data class packs the three values into
 * a Bundle under the keys url, isOpenPaywall and deepLinkData.
 */
package com.solmevo.repubblica.ui.detail

import app.R.id as Ids
import androidx.navigation.NavDirections

import android.os.Bundle

class DetailFragmentDirections private constructor() {
  private data class ActionDetailFragmentSelf(
    public val url: String,
    public val isOpenPaywall: Boolean,
    public val deepLinkData: String?,
  ) : NavDirections {
    public override val actionId: Int = Ids.actionDetailFragmentSelf

    /**
     * A new Bundle is built on each read.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putBoolean("isOpenPaywall", this.isOpenPaywall)
        result.putString("deepLinkData", this.deepLinkData)
        return result
      }
  }

  public companion object {
    public fun actionDetailFragmentSelf(
      url: String,
      isOpenPaywall: Boolean = false,
      deepLinkData: String? = "null",
    ): NavDirections = ActionDetailFragmentSelf(url, isOpenPaywall, deepLinkData)
  }
}
