/*
 * Builds the navigation actions the my-home screens use: a detail action that carries a URL, a
 * paywall flag and optional deep-link data in its argument bundle, plus argument-free actions for
 * the home fallback and settings. Callers get every action from the companion's factories.
 */
package app.myhome

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.R.id as Ids
class MyHomeDirections private constructor() {
  private data class ActionToDetail(
    private val url: String,
    private val openPaywall: Boolean,
    private val deepLinkData: String?,
  ) : NavDirections {
    override val actionId: Int = Ids.actionToDetail

    /**
     * A new Bundle is built on each read, and the destination must read the keys url,
     * isOpenPaywall and deepLinkData; the flag's key differs from the property name.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("url", url)
      result.putBoolean("isOpenPaywall", openPaywall)
      result.putString("deepLinkData", deepLinkData)
      return result
    }

    override fun toString(): String {
      return "ActionMyHomeFragmentToDetailFragment(url=$url, isOpenPaywall=$openPaywall, deepLinkData=$deepLinkData)"
    }
  }

  companion object {
    fun toDetail(
      url: String,
      isOpenPaywall: Boolean = false,
      deepLinkData: String? = "null",
    ): NavDirections {
      return ActionToDetail(url, isOpenPaywall, deepLinkData)
    }

    fun toHomeFallback(): NavDirections = ActionOnlyNavDirections(Ids.actionToHomeFallback)

    fun actionToSettings(): NavDirections = ActionOnlyNavDirections(Ids.actionToSettings)
  }
}
