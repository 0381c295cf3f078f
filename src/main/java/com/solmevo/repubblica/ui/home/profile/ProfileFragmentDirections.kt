/*
 * Builds the navigation requests that leave the profile screen. One opens the detail screen for a
 * URL, and the other opens the profile sections screen with an array of sections and a name.
 * Callers use only the two companion functions, which wrap their arguments in private
 * NavDirections types. Each type exposes a fixed action id and packs its fields into a fresh
 * Bundle whenever arguments is read.
 */
package com.solmevo.repubblica.ui.home.profile

import androidx.navigation.NavDirections
import android.os.Bundle
import com.solmevo.repubblica.network.models.Section
import java.util.Arrays
import app.R.id as Ids
class ProfileFragmentDirections private constructor() {
    private data class ActionProfileFragmentToDetailFragment(
            private val url: String,
            private val isOpenPaywall: Boolean,
            private val deepLinkData: String?
    ) : NavDirections {
        override val actionId: Int = Ids.actionProfileFragmentToDetailFragment

        /**
         * A new Bundle is built on every read, and each key string is the name the value is stored
         * under, so renaming a key changes what the receiver must look up.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putString("url", url)
            putBoolean("isOpenPaywall", isOpenPaywall)
            putString("deepLinkData", deepLinkData)
        }
    }

    private data class ActionProfileFragmentToProfileSectionsFragment(
            private val subSections: Array<Section>,
            private val sectionName: String?
    ) : NavDirections {
        override val actionId: Int = Ids.actionProfileFragmentToProfileSectionsFragment

        override val arguments: Bundle get() = Bundle().apply {
            putParcelableArray("subSections", subSections)
            putString("sectionName", sectionName)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionProfileFragmentToProfileSectionsFragment) return false

            if (subSections != other.subSections) return false
            if (sectionName != other.sectionName) return false

            return true
        }

        override fun hashCode(): Int {
            // Arrays.hashCode hashes the array by content. With an empty array (hash 1) and a null
            // sectionName (0), the result is 31 * 1 + 0 = 31.
            var result = Arrays.hashCode(subSections)
            result = 31 * result + (sectionName?.hashCode() ?: 0)
            return result
        }

    }

    companion object ProfileFragmentDirectionsFactory {
        /**
         * deepLinkData defaults to the four-letter text "null", not to a null reference, so
         * omitting it still stores a non-null string; openPaywall is stored under the key
         * isOpenPaywall.
         */
        fun openDetail(
                url: String,
                openPaywall: Boolean = false,
                deepLinkData: String? = "null"
        ): NavDirections = ActionProfileFragmentToDetailFragment(url, openPaywall, deepLinkData)

        /**
         * The sections go into the Bundle as a Parcelable array.
         */
        fun openProfileSections(
                subSections: Array<Section>,
                sectionName: String?
        ): NavDirections = ActionProfileFragmentToProfileSectionsFragment(subSections, sectionName)
    }
}
