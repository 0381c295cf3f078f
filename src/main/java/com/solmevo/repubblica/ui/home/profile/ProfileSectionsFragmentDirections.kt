/*
 * Builds the navigation requests that leave the profile sections screen. One targets the sections
 * screen again through its self action with a new section array and name, and the other opens the
 * detail screen for a URL. Both are created through the companion and returned as NavDirections,
 * hiding the private types. Arguments are repacked into a new Bundle on each read.
 */
package com.solmevo.repubblica.ui.home.profile

import androidx.navigation.NavDirections
import android.os.Bundle
import com.solmevo.repubblica.network.models.Section
import java.util.Arrays
import app.R.id as Ids
class ProfileSectionsFragmentDirections private constructor() {
    private data class ActionProfileSectionsFragmentSelf(
            private val subSections: Array<Section>,
            private val sectionName: String?
    ) : NavDirections {
        override val actionId: Int = Ids.actionProfileSectionsFragmentSelf

        override val arguments: Bundle get() = Bundle().apply {
            putParcelableArray("subSections", subSections)
            // A null sectionName is stored as null under its key, so the receiver reads null
            // rather than a missing value.
            putString("sectionName", sectionName)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionProfileSectionsFragmentSelf) return false

            if (subSections != other.subSections) return false
            if (sectionName != other.sectionName) return false

            return true
        }

        override fun hashCode(): Int {
            // For a single section whose hash is h and a null name, the array hash is 31 + h and
            // the result is 31 * (31 + h).
            var result = Arrays.hashCode(subSections)
            result = 31 * result + (sectionName?.hashCode() ?: 0)
            return result
        }

    }

    private data class ActionProfileSectionsFragmentToDetailFragment(
            private val url: String,
            private val isOpenPaywall: Boolean,
            private val deepLinkData: String?
    ) : NavDirections {
        override val actionId: Int = Ids.actionProfileSectionsFragmentToDetailFragment

        override val arguments: Bundle get() = Bundle().apply {
            putString("url", url)
            putBoolean("isOpenPaywall", isOpenPaywall)
            putString("deepLinkData", deepLinkData)
        }
    }

    /**
     * The returned request carries the same action id whatever arguments are passed; only the
     * Bundle contents differ.
     */
    companion object ProfileSectionsDirectionsFactory {
        fun openProfileSections(
                subSections: Array<Section>,
                sectionName: String?
        ): NavDirections = ActionProfileSectionsFragmentSelf(subSections, sectionName)

        /**
         * As in the profile screen's factory, deepLinkData defaults to the text "null" rather than
         * to null.
         */
        fun openDetail(
                url: String,
                openPaywall: Boolean = false,
                deepLinkData: String? = "null"
        ): NavDirections = ActionProfileSectionsFragmentToDetailFragment(url, openPaywall, deepLinkData)
    }
}
