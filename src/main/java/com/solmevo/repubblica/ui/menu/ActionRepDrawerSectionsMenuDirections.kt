/*
 * Builds the navigation directions for two actions that start at the drawer sections menu. One
 * action leads back to the same menu with a list of subsections and a section name. The other
 * leads to a detail screen with a URL, a paywall flag and deep link data. Callers use only the
 * companion factories. Each factory returns a NavDirections whose actionId and arguments Bundle
 * the navigation library reads, and the private constructor keeps the outer class from being
 * instantiated.
 */
package com.solmevo.repubblica.ui.menu

import app.R.id as Ids
import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import com.solmevo.repubblica.network.models.Section

class ActionRepDrawerSectionsMenuDirections private constructor() {
  private data class ActionRepDrawerSectionsMenuSelf(
    public val subSections: Array<Section>,
    public val sectionName: String?
  ) : NavDirections {
    override val actionId: Int = Ids.actionRepDrawerSectionsMenuSelf

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The sections go into the bundle as a Parcelable array under the key "subSections".
        result.putParcelableArray("subSections", this.subSections as Array<out Parcelable>)
        result.putString("sectionName", this.sectionName)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionRepDrawerSectionsMenuSelf) return false
      if (subSections != other.subSections) return false
      if (sectionName != other.sectionName) return false
      return true
    }

    override fun hashCode(): Int {
      var result = subSections.contentHashCode()
      result = 31 * result + (sectionName?.hashCode() ?: 0)
      return result
    }

    /**
     * contentToString prints the sections themselves rather than the array's identity.
     */
    override fun toString(): String =
        "ActionRepDrawerSectionsMenuSelf(subSections=${subSections.contentToString()}, sectionName=$sectionName)"
  }

  private data class ActionRepDrawerSectionsMenuToDetailFragment(
    public val url: String,
    public val isOpenPaywall: Boolean,
    public val deepLinkData: String?
  ) : NavDirections {
    override val actionId: Int = Ids.actionRepDrawerSectionsMenuToDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putBoolean("isOpenPaywall", this.isOpenPaywall)
        result.putString("deepLinkData", this.deepLinkData)
        return result
      }
  }

  public companion object {
    public fun sectionsToSelf(subSections: Array<Section>, sectionName: String?): NavDirections =
        ActionRepDrawerSectionsMenuSelf(subSections, sectionName)

    /**
     * The default deepLinkData is the four-character text "null", not a null reference, so the
     * bundle carries that string unless the caller passes a value.
     */
    public fun toDetailFragment(
      url: String,
      isOpenPaywall: Boolean = false,
      deepLinkData: String? = "null",
    ): NavDirections = ActionRepDrawerSectionsMenuToDetailFragment(url, isOpenPaywall,
        deepLinkData)
  }
}
