/*
 * Builds the navigation action that leaves the complete-profile screen for the followed-items home
 * screen, carrying a single isAuthPath flag. The companion factory is the only way to get one,
 * since the action class is private. The flag travels to the destination in a Bundle under the key
 * "isAuthPath".
 */
package com.solmevo.repubblica.ui.auth.signup.completeprofile

import android.os.Bundle
import androidx.navigation.NavDirections
import app.R.id as Ids
class CompleteProfileFragmentDirections {
  companion object {
    public fun toMyHomeFollowing(isAuthPath: Boolean): NavDirections =
        ActionToMyHomeFollowing(isAuthPath)
  }

  private class ActionToMyHomeFollowing(
    private val isAuthPath: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = Ids.actionCompleteProfileToMyHomeFollowing

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key string must match the argument name the destination reads, or the flag falls
        // back to its default there.
        result.putBoolean("isAuthPath", isAuthPath)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionToMyHomeFollowing) {
        return false
      }
      if (isAuthPath != other.isAuthPath) {
        return false
      }
      return true
    }

    /**
     * Equality and hash depend only on the flag, so two actions with the same flag count as equal.
     */
    public override fun hashCode(): Int = isAuthPath.hashCode()

    public override fun toString(): String =
        "ActionCompleteProfileFragmentToMyHomeFollowingFragment(isAuthPath=" + isAuthPath + ")"
  }
}
