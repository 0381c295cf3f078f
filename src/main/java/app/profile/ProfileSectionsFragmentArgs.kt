/*
 * Rebuilds navigation arguments from a Bundle, rejecting it when either key is absent or the
 * subsections array is null, and casting each parcelable element to Section.
 */
package app.profile

import android.os.Bundle
import com.solmevo.repubblica.network.models.Section
import androidx.navigation.NavArgs

data class ProfileSectionsFragmentArgs(val subSections: Array<Section>,
                                  val sectionName: String?): NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileSectionsFragmentArgs {
            // Parcelable Section elements are unmarshalled with this class loader, so it is set
            // before any read.
            bundle.classLoader = ProfileSectionsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("subSections")) {
                throw IllegalArgumentException("Required argument \"subSections\" is missing and does not have an android:defaultValue")
            }
            // Any element that is not a Section makes this cast throw ClassCastException.
            val __subSections = bundle.getParcelableArray("subSections")?.map { it as Section }?.toTypedArray()
            if (__subSections == null) {
                throw IllegalArgumentException("Argument \"subSections\" is marked as non-null but was passed a null value.")
            }
            // The key must be present, but its value may be null, matching the nullable
            // sectionName.
            if (!bundle.containsKey("sectionName")) {
                throw IllegalArgumentException("Required argument \"sectionName\" is missing and does not have an android:defaultValue")
            }
            return ProfileSectionsFragmentArgs(__subSections, bundle.getString("sectionName"))
        }
    }
}
