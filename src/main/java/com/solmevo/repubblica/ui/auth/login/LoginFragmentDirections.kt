/*
 * Builds the NavDirections that the login screen hands to the navigation controller for its five
 * outgoing actions. Callers use only the companion's factory functions. Each returns either an
 * ActionOnlyNavDirections for actions without arguments or one of the private data classes, which
 * pair a fixed action id with a Bundle rebuilt from their properties each time arguments is read.
 */
package com.solmevo.repubblica.ui.auth.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.R.id as Ids
import com.solmevo.repubblica.network.models.Profile
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only entry point, and the private
 * nested classes reach callers only as NavDirections.
 */
class LoginFragmentDirections private constructor() {
  private data class ActionLoginFragment2ToMyHomeFollowingFragment(
    val isAuthPath: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = Ids.actionLoginToMyHomeFollowing

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isAuthPath", this.isAuthPath)
        return result
      }
  }

  private data class ActionLoginFragment2ToCompleteProfileFragment(
    public val regToken: String?,
    public val profile: Profile?,
    public val isNewUser: Boolean
  ) : NavDirections {
    public override val actionId: Int = Ids.actionLoginToCompleteProfile

    /**
     * The cast warning is silenced because each cast runs only after isAssignableFrom has
     * confirmed that Profile implements that interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Profile's type is checked at runtime, Parcelable before Serializable. If it implements
        // neither, no profile entry is written, but regToken and isNewUser still are. A null
        // profile still passes the cast and is stored as a null value.
        if (Parcelable::class.java.isAssignableFrom(Profile::class.java)) {
          result.putParcelable("profile", this.profile as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Profile::class.java)) {
          result.putSerializable("profile", this.profile as Serializable?)
        }
        result.putString("regToken", this.regToken)
        result.putBoolean("isNewUser", this.isNewUser)
        return result
      }
  }

  private data class ActionLoginFragment2ToSignupFragment(
    val isFromDeepLink: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = Ids.actionLoginToSignup

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isFromDeepLink", this.isFromDeepLink)
        return result
      }
  }

  public companion object {
    public fun actionToHomeTabs(): NavDirections = ActionOnlyNavDirections(Ids.actionLoginToHomeTabs)

    public fun actionToHelp(): NavDirections = ActionOnlyNavDirections(Ids.actionLoginToForgotPassword)

    public fun actionToSignup(isFromDeepLink: Boolean = false): NavDirections =
        ActionLoginFragment2ToSignupFragment(isFromDeepLink)

    public fun actionToMyHomeFollowing(isAuthPath: Boolean): NavDirections =
        ActionLoginFragment2ToMyHomeFollowingFragment(isAuthPath)

    public fun actionToCompleteProfile(
      regToken: String?,
      profile: Profile?,
      isNewUser: Boolean
    ): NavDirections = ActionLoginFragment2ToCompleteProfileFragment(regToken, profile, isNewUser)
  }
}
