/*
 * Shows one group of sections as a card that holds its own inner list. Each bind creates a fresh
 * SectionAdapter and fills it with one SectionItem per section. Every item gets the click handler
 * and a flag that is set when the group's kind is MEDIUM.
 */
package items

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CardRecyclerBinding
import com.solmevo.repubblica.network.models.ContentKind
import com.solmevo.repubblica.network.models.Section
import ui.items.SectionItem
import ui.recycler.BindableItem
import ui.recycler.SectionAdapter

/** A card of menu sections of one kind; MEDIUM sections show that they open sub-sections. */
class SectionGroupItem(
    private val type: ContentKind?,
    private val sections: List<Section>,
    private val onClick: (Section) -> Unit,
) : BindableItem<List<Section>, CardRecyclerBinding>(sections) {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): CardRecyclerBinding =
        CardRecyclerBinding.inflate(inflater, parent, false)

    override fun onBind(binding: CardRecyclerBinding) {
        val adapter = SectionAdapter()
        binding.recyclerView.adapter = adapter
        // A null type gives false, just like any kind other than MEDIUM.
        adapter.submitList(sections.map { SectionItem(it, onClick, type == ContentKind.MEDIUM) })
    }
}
