/*
 * Lists a section's child sections, passed in as navigation arguments, under a header showing the
 * parent's name. onViewCreated restyles the inherited list layout, then submits the visible
 * children ordered by displayOrderId. Choosing a child pushes another instance of this screen, so
 * sections can nest to any depth. Choosing an action opens a detail screen.
 */
package com.solmevo.repubblica.ui.home.profile

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.R
import ui.base.SectionListFragment
import com.solmevo.repubblica.network.models.Section
import compat.drawableColor
import compat.drawableColorStateList
import app.profile.ProfileSectionsFragmentArgs
import app.consent2.navigateDirection

class ProfileSectionsFragment : SectionListFragment() {

    private val profileUrl: String = "app://news.example/profilo"
    private val backEnabled: Boolean = true

    private val args: ProfileSectionsFragmentArgs by navArgs()
    /**
     * These are lazy so the arguments are read once, on first use after the fragment has them.
     */
    private val sections by lazy { args.subSections }
    private val title by lazy { args.sectionName }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setBackgroundResource(R.color.background)
        // Tinting is skipped when the fragment has no context.
        context?.let {
            binding.actionButton.setTextColor(it.drawableColor(R.color.sectionTitle))
            binding.actionButton.setIconTint(it.drawableColorStateList(R.color.sectionTitle))
        }
        binding.actionButton.text = title

        // This uses the same visibility rule as the profile menu, so a null isVisible hides the
        // entry.
        getAdapter().submitList(sections.filter {
            it.isVisible == true && it.isVisiblePerUserStates()
        }.sortedBy { it.displayOrderId }.map { createSectionItem(it) })
    }

    override fun onSubsectionSelected(section: Section) {
        // Null subSections become an empty array, so the pushed screen shows an empty list. The
        // header uses name, not localizedName as ProfileFragment does.
        findNavController().navigateDirection(
            ProfileSectionsFragmentDirections.openProfileSections(
                section.subSections?.toTypedArray() ?: arrayOf(), section.name
            )
        )
    }

    override fun onActionSelected(action: String) {
        findNavController().navigateDirection(ProfileSectionsFragmentDirections.openDetail(action))
    }

}
