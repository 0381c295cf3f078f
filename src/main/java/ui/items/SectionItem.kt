package ui.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.R
import app.ui.binding.SectionBinding
import com.solmevo.repubblica.network.models.Section
import ui.recycler.BindableItem

/**
 * A row of a section list: the section's name, and a hint when it opens further sections.
 * [subsectionsEnabled] says whether this list lets sections open their subsections.
 */
class SectionItem(
    private val section: Section,
    private val onClick: (Section) -> Unit,
    private val subsectionsEnabled: Boolean,
) : BindableItem<Section, SectionBinding>(section) {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): SectionBinding =
        SectionBinding.inflate(inflater, parent, false)

    override fun onBind(binding: SectionBinding) {
        binding.panel.titleView.text = section.name
        binding.panel.subtitleView.setText(R.string.section_open)
        binding.panel.subtitleView.isVisible =
            subsectionsEnabled && section.hasActionOrSubSection == Section.SectionClickType.SUBSECTION
        binding.root.setOnClickListener { onClick(section) }
    }
}
