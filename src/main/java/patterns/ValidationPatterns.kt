/*
 * Exposes the AndroidX email address pattern under one shared name.
 */
package patterns

import androidx.core.util.PatternsCompat
import java.util.regex.Pattern

object ValidationPatterns {
    val EMAIL_ADDRESS: Pattern = PatternsCompat.EMAIL_ADDRESS
}
