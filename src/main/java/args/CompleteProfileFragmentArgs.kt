/*
 * Holds the complete-profile screen's two navigation arguments and rebuilds them from a Bundle
 * under the keys regToken and isNewUser.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The complete-profile screen's arguments, as LoginFragmentDirections.actionToCompleteProfile writes them. */
data class CompleteProfileFragmentArgs(val regToken: String?, val isNewUser: Boolean) : NavArgs {
    companion object {
        /**
         * An absent regToken key reads as null and an absent isNewUser key reads as false, so a
         * bundle missing either still yields args.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompleteProfileFragmentArgs =
            CompleteProfileFragmentArgs(bundle.getString("regToken"), bundle.getBoolean("isNewUser"))
    }
}
