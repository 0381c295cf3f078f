/*
 * Shows the model's FollowingLinkAction list as FollowingLinkItem rows in a nested RecyclerView,
 * each row given the model's onLinkClickListener. One SectionAdapter per delegate is attached on
 * bind and refilled from the constructor model each time.
 */
package app.items

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CardRecyclerBinding
import ui.recycler.ItemSpacingDecoration
import ui.recycler.BindableItem
import ui.recycler.SectionAdapter

class FollowingLinkActionsDelegate(private val followingLinkActionsUiModel: FollowingLinkActionsUiModel) : BindableItem<FollowingLinkActionsUiModel, CardRecyclerBinding>(followingLinkActionsUiModel) {
    private val adapter = SectionAdapter()

    override fun onBind(binding: CardRecyclerBinding) {
        // Reassigned only when different, so a rebind keeps the attached adapter and its views.
        if (binding.recyclerView.adapter != adapter) {
            binding.recyclerView.adapter = adapter
        }
        // Adds at most one spacing decoration, with edges excluded.
        if (binding.recyclerView.itemDecorationCount < 1)
            binding.recyclerView.addItemDecoration(ItemSpacingDecoration(binding.recyclerView.context, 1).apply {
                setIncludeEdges(false)
            })
        with(followingLinkActionsUiModel) {
            // A null action list is submitted as null.
            adapter.submitList(followingLinkActionList?.map { action ->
                FollowingLinkItem(action, onLinkClickListener)
            })
        }

    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): CardRecyclerBinding {
        return CardRecyclerBinding.inflate(inflater, parent, false)
    }
}
