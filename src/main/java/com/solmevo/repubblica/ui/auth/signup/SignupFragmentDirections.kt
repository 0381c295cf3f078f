/*
 * Builds navigation directions from signup to the home-following screen. The no-argument overload
 * uses a separate action id and carries no arguments; the Boolean overload sends isAuthPath in a
 * bundle.
 */
package com.solmevo.repubblica.ui.auth.signup

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.R.id as Ids
public class SignupFragmentDirections private constructor() {
  private data class ActionSignupFragmentToMyHomeFollowingFragment(
    public val isAuthPath: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = Ids.actionSignupFragmentToMyHomeFollowingFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A new Bundle is built on each read, holding only this flag.
        result.putBoolean("isAuthPath", this.isAuthPath)
        return result
      }
  }

  public companion object {
    public fun actionToMyHomeFollowing(): NavDirections = ActionOnlyNavDirections(Ids.actionSignupFragmentDefault)

    public fun actionToMyHomeFollowing(isAuthPath: Boolean): NavDirections =
        ActionSignupFragmentToMyHomeFollowingFragment(isAuthPath)
  }
}
