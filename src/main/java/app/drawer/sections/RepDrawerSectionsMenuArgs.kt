/*
 * Rebuilds drawer sections menu navigation arguments from a Bundle. fromBundle requires both keys
 * to be present and throws IllegalArgumentException when one is absent.
 */
package app.drawer.sections

import android.os.Bundle
import androidx.navigation.NavArgs
import com.solmevo.repubblica.network.models.Section

data class RepDrawerSectionsMenuArgs(
  val subSections: Array<Section>,
  val sectionName: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): app.drawer.sections.RepDrawerSectionsMenuArgs {
      // The Bundle needs this class loader to unparcel the Section objects in the array.
      bundle.setClassLoader(app.drawer.sections.RepDrawerSectionsMenuArgs::class.java.getClassLoader())
      val `subSections`: Array<Section>?
      if (bundle.containsKey("subSections")) {
        val __subSections = bundle.getParcelableArray("subSections")
        if (__subSections != null) {
          // Each element is cast to Section, so a non-Section entry throws ClassCastException.
          `subSections` = Array(__subSections.size) { index: Int ->
            __subSections[index] as Section }
        } else {
          `subSections` = null
        }
        // A present key holding a null array is rejected like a missing key.
        if (`subSections` == null) {
          throw IllegalArgumentException("Argument \"subSections\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"subSections\" is missing and does not have an android:defaultValue")
      }
      val `sectionName`: String?
      if (bundle.containsKey("sectionName")) {
        // The key must exist, but a stored null is accepted because sectionName is nullable.
        `sectionName` = bundle.getString("sectionName")
      } else {
        throw IllegalArgumentException("Required argument \"sectionName\" is missing and does not have an android:defaultValue")
      }
      return RepDrawerSectionsMenuArgs(`subSections`, `sectionName`)
    }
  }
}
