package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The sign-up screen's argument: true when it was opened by the register deep link. */
data class LanguageStrings(val isFromDeepLink: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LanguageStrings = LanguageStrings(bundle.getBoolean("isFromDeepLink"))
    }
}
