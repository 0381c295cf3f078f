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
import utils.navigateForward

class ProfileSectionsFragment : SectionListFragment() {

    private val profileUrl: String = "app://news.example/profilo"
    override val backEnabled: Boolean = true

    private val args: ProfileSectionsFragmentArgs by navArgs()
    private val sections by lazy { args.subSections }
    private val title by lazy { args.sectionName }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setBackgroundResource(R.color.background)
        // The title colours are set only while a context is attached.
        context?.let {
            binding.titleButton.setTextColor(it.drawableColor(R.color.sectionTitle))
            binding.titleButton.setIconTint(it.drawableColorStateList(R.color.sectionTitle))
        }
        binding.titleButton.text = title

        // Same rules as the profile list: a null visibility flag hides the section, and order
        // follows displayOrderId ascending.
        adapter.submitList(sections.filter {
            it.isVisible == true && it.isVisiblePerUserStates
        }.sortedBy { it.displayOrderId }.map { createSectionItem(it) })
    }

    override fun openSection(section: Section) {
        // Nested sections open another instance of this screen; a null subsection list opens it
        // with an empty one.
        findNavController().navigateForward(
            ProfileSectionsFragmentDirections.openProfileSections(
                section.subSections?.toTypedArray() ?: arrayOf(), section.name
            )
        )
    }

    override fun openAction(action: String) {
        findNavController().navigateForward(ProfileSectionsFragmentDirections.openDetail(action))
    }

}
