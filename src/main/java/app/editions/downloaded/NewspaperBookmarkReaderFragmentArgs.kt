/*
 * Rebuilds the bookmark reader's navigation arguments from a Bundle. fromBundle needs a non-null
 * "bookmark" entry and throws IllegalArgumentException when that entry is absent or null.
 */
package app.editions.downloaded

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.solmevo.repubblica.network.models.NewspaperBookmark
import java.io.Serializable

data class NewspaperBookmarkReaderFragmentArgs(
    val bookmark: NewspaperBookmark
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewspaperBookmarkReaderFragmentArgs {
            // Set before reading so the bundle can load NewspaperBookmark when it unparcels the
            // stored value.
            bundle.classLoader = NewspaperBookmarkReaderFragmentArgs::class.java.classLoader
            val __bookmark : NewspaperBookmark?
            if (bundle.containsKey("bookmark")) {
                // Tests the NewspaperBookmark class, not the stored value, so this branch goes the
                // same way on every call.
                if (Parcelable::class.java.isAssignableFrom(NewspaperBookmark::class.java) ||
                        Serializable::class.java.isAssignableFrom(NewspaperBookmark::class.java)) {
                    // A stored value of another type fails this cast with ClassCastException
                    // rather than IllegalArgumentException.
                    __bookmark = bundle.get("bookmark") as NewspaperBookmark?
                } else {
                    throw UnsupportedOperationException(NewspaperBookmark::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__bookmark == null) {
                    throw IllegalArgumentException("Argument \"bookmark\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bookmark\" is missing and does not have an android:defaultValue")
            }
            return NewspaperBookmarkReaderFragmentArgs(__bookmark)
        }
    }
}
