/*
 * Shows one level of a section's subsections, taken from the navigation arguments, as a titled
 * list. onViewCreated sets the title, then submits the visible subsections ordered by
 * displayOrderId. Picking a subsection navigates to this same screen with that subsection's
 * children, so deeper levels stack on the back stack. Picking an action opens the detail screen.
 */
package com.solmevo.repubblica.ui.menu

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.drawer.sections.RepDrawerSectionsMenuArgs
import ui.base.SectionListFragment
import com.solmevo.repubblica.network.models.Section
import kotlin.comparisons.compareValues
import app.consent2.navigateDirection

class RepDrawerSectionsMenu : SectionListFragment() {

    /**
     * Holds the arguments parsed from the fragment's argument bundle.
     */
    private val viewModel by navArgs<RepDrawerSectionsMenuArgs>()

    private var hasSubSections = false

    /**
     * Lazy, so the arguments are first read in onViewCreated, after the fragment has its
     * arguments.
     */
    private val sections by lazy { viewModel.subSections }
    private val title by lazy { viewModel.sectionName }

    private val menuUrl = "app://repubblica/menu"
    override val sectionName: String
        get() = menuUrl

    override fun onSubsectionSelected(section: Section) {
        findNavController().navigateDirection(
            ActionRepDrawerSectionsMenuDirections.sectionsToSelf(section.subSections?.toTypedArray()
                ?: emptyArray(), section.name)
        )
    }

    override fun isSubsectionsEnabled() = hasSubSections

    override fun onActionSelected(action: String) {
        findNavController().navigateDirection(
            ActionRepDrawerSectionsMenuDirections.toDetailFragment(action)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionButton.text = title
        // Applies the same visibility filter and order as the drawer menu before building the
        // items.
        getAdapter().submitList(
            sections.filter { it.isVisible == true }.sortedWith(SectionsOrderComparator()).map { createSectionItem(it) }
        )
    }

    private class SectionsOrderComparator : Comparator<Section> {
        override fun compare(o1: Section, o2: Section): Int = compareValues(o1.displayOrderId, o2.displayOrderId)
    }
}
