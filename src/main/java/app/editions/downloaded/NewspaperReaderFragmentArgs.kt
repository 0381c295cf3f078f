/*
 * Rebuilds the edition reader's four navigation arguments from a Bundle, reading each key in turn
 * and throwing IllegalArgumentException at the first required key that is missing. edition,
 * pagetype and analyticsRef must also be non-null, while targetingClient must be present but may
 * hold null. The parsed values are passed to the constructor in declaration order.
 */
package app.editions.downloaded

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.solmevo.repubblica.network.models.Edition
import java.io.Serializable

/**
 * Class parsing Navigation arguments of Edicola Edition Reader
 */
data class NewspaperReaderFragmentArgs(
    val edition: Edition,
    val pagetype: String,
    val analyticsRef: String,
    val targetingClient: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewspaperReaderFragmentArgs {
            // Lets the bundle find Edition's class when it unparcels the stored edition.
            bundle.classLoader = NewspaperReaderFragmentArgs::class.java.classLoader
            val __edition : Edition?
            if (bundle.containsKey("edition")) {
                // The check is on the Edition class itself, so it passes or fails the same way for
                // every bundle.
                if (Parcelable::class.java.isAssignableFrom(Edition::class.java) ||
                    Serializable::class.java.isAssignableFrom(Edition::class.java)) {
                    // A value under this key that is not an Edition throws ClassCastException
                    // rather than IllegalArgumentException.
                    __edition = bundle.get("edition") as Edition?
                } else {
                    throw UnsupportedOperationException(Edition::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__edition == null) {
                    throw IllegalArgumentException("Argument \"edition\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"edition\" is missing and does not have an android:defaultValue")
            }
            val __pagetype : String?
            if (bundle.containsKey("pagetype")) {
                // getString returns null when the stored value is not a String, and the next check
                // then rejects it.
                __pagetype = bundle.getString("pagetype")
                if (__pagetype == null) {
                    throw IllegalArgumentException("Argument \"pagetype\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pagetype\" is missing and does not have an android:defaultValue")
            }
            val __analyticsRef : String?
            if (bundle.containsKey("analyticsRef")) {
                __analyticsRef = bundle.getString("analyticsRef")
                if (__analyticsRef == null) {
                    throw IllegalArgumentException("Argument \"analyticsRef\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"analyticsRef\" is missing and does not have an android:defaultValue")
            }
            val __targetingClient : String?
            if (bundle.containsKey("targetingClient")) {
                __targetingClient = bundle.getString("targetingClient")
            } else {
                throw IllegalArgumentException("Required argument \"targetingClient\" is missing and does not have an android:defaultValue")
            }
            return NewspaperReaderFragmentArgs(__edition, __pagetype, __analyticsRef, __targetingClient)
        }
    }
}
