/*
 * Carries one navigation argument, the tab type to open on, and rebuilds it from an argument
 * Bundle. fromBundle reads the "navToPageByType" key, uses NEWSSTAND when the key is absent, and
 * throws when the key is present but holds null.
 */
package app.editions.downloaded

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.solmevo.repubblica.network.models.NewsstandTabType
import java.io.Serializable

data class NewspaperFragmentArgs(
    val navToPageByType: NewsstandTabType = NewsstandTabType.NEWSSTAND
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewspaperFragmentArgs {
            // Set before any read so that Parcelable or Serializable values are resolved with the
            // class loader that loaded this class.
            bundle.classLoader = NewspaperFragmentArgs::class.java.classLoader
            val tmpNavToPageByType : NewsstandTabType?
            if (bundle.containsKey("navToPageByType")) {
                // Checked at run time on the declared type; Java enums count as Serializable, so
                // an enum type passes this test.
                if (Parcelable::class.java.isAssignableFrom(NewsstandTabType::class.java) || Serializable::class.java.isAssignableFrom(NewsstandTabType::class.java)) {
                    tmpNavToPageByType = bundle.get("navToPageByType") as NewsstandTabType?
                    if (tmpNavToPageByType == null) {
                        throw IllegalArgumentException("Argument \"navToPageByType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(NewsstandTabType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                tmpNavToPageByType = NewsstandTabType.NEWSSTAND
            }
            return NewspaperFragmentArgs(tmpNavToPageByType)
        }
    }
}
