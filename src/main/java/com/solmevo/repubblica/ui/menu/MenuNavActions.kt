/*
 * Builds the navigation requests that leave the drawer menu, either to the detail screen or to the
 * sections submenu. Callers use only the two companion factories, which return private
 * NavDirections implementations holding the arguments. Each implementation pairs a fixed action id
 * with a Bundle. The Bundle is rebuilt from the stored fields whenever `arguments` is read. The
 * string keys put into that Bundle are the names the destination screens read their arguments
 * under.
 */
package com.solmevo.repubblica.ui.menu

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solmevo.repubblica.network.models.Section
import app.R.id as Ids
class MenuNavActions {
    companion object Actions {
        /**
         * `isOpenPaywall` defaults to false. An omitted `deepLinkData` is the four-letter string
         * literal "null", not a null reference, so that text is what reaches the Bundle.
         */
        fun toDetail(
            url: String,
            isOpenPaywall: Boolean = false,
            deepLinkData: String? = "null"
        ): NavDirections = ActionToDetailFragment(url, isOpenPaywall, deepLinkData)


        /**
         * `sectionName` may be null; it is stored as a null string under "sectionName" and the
         * destination must accept that.
         */
        fun toSections(
            subSections: Array<Section>,
            sectionName: String?
        ): NavDirections = ActionToSectionsMenu(subSections, sectionName)

    }

    private class ActionToSectionsMenu(
        private val subSections: Array<Section>,
        private val sectionName: String?
    ) : NavDirections {
        /**
         * Resolved once, when the object is constructed, from the aliased resource ids.
         */
        override val actionId: Int = Ids.actionRepDrawerMenuToRepDrawerSectionsMenu
        override val arguments: Bundle
            get() {
                // A new Bundle on every read, so a caller that changes the returned Bundle does
                // not alter later reads.
                val result = Bundle()
                // Section elements must be Parcelable to go in via putParcelableArray; the
                // destination reads them back under the key "subSections".
                result.putParcelableArray("subSections", subSections)
                result.putString("sectionName", sectionName)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToSectionsMenu) return false
            if (subSections != other.subSections) return false
            if (sectionName != other.sectionName) return false
            return true
        }

        override fun hashCode(): Int {
            // Hashes the array by its elements, not by identity, then folds in the name with the
            // usual multiplier of 31; a null name contributes 0.
            var result = subSections.contentHashCode()
            result = 31 * result + (sectionName?.hashCode() ?: 0)
            return result
        }

        /**
         * contentToString prints the sections themselves instead of the array's identity string.
         */
        override fun toString() =
            "ActionRepDrawerMenuToRepDrawerSectionsMenu(subSections=${subSections.contentToString()}, sectionName=$sectionName)"

    }

    private class ActionToDetailFragment(
        private val url: String,
        private val isOpenPaywall: Boolean,
        private val deepLinkData: String?
    ) : NavDirections {
        override val actionId: Int = Ids.actionRepDrawerMenuToDetailFragment
        override val arguments: Bundle
            get() {
                // Keys "url", "isOpenPaywall" and "deepLinkData" must match the detail
                // destination's declared arguments.
                val result = Bundle()
                result.putString("url", url)
                result.putBoolean("isOpenPaywall", isOpenPaywall)
                result.putString("deepLinkData", deepLinkData)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToDetailFragment) return false
            if (url != other.url) return false
            if (isOpenPaywall != other.isOpenPaywall) return false
            if (deepLinkData != other.deepLinkData) return false
            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            // Boolean.hashCode gives 1231 for true and 1237 for false, so two requests that differ
            // only in the paywall flag hash differently.
            result = 31 * result + isOpenPaywall.hashCode()
            result = 31 * result + (deepLinkData?.hashCode() ?: 0)
            return result
        }

        override fun toString() =
            "ActionRepDrawerMenuToDetailFragment(url=$url, isOpenPaywall=$isOpenPaywall, deepLinkData=$deepLinkData)"

    }
}
