/*
 * Feeds ViewPager2 one WebTabFragment per tab from a list held in an AsyncListDiffer. submitTabs
 * diffs the new list against the current one before updates are dispatched. Item ids are tab hash
 * codes, so getItemId and containsItem must agree for FragmentStateAdapter to keep or drop
 * fragments correctly.
 */
package com.solmevo.repubblica.ui.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import ui.webtab.WebTabFragment

class TabsAdapter(parentFragment: Fragment) : FragmentStateAdapter(parentFragment) {

    private val tabDiffer = AsyncListDiffer(this, TabDiffCallback())
    /**
     * Item ids are tab hash codes, as in getItemId(), so a tab whose content changes gets a new id and a
     * new fragment.
     */
    override fun containsItem(itemId: Long): Boolean {
        return tabDiffer.currentList.any { it.tab.hashCode().toLong() == itemId }
    }

    override fun createFragment(position: Int): WebTabFragment =
        WebTabFragment.Factory.create(tabDiffer.currentList[position])

    fun submitTabs(newTabs: List<HomeViewModel.TabUiModel>, callback: (() -> Unit)?) {
        // The callback runs after the new list has been committed, so the caller can rely on
        // positions being current.
        tabDiffer.submitList(newTabs) { callback?.invoke() }
    }

    override fun getItemCount(): Int = tabDiffer.currentList.size

    /**
     * Must match the id rule in containsItem, or restored fragments would be discarded.
     */
    override fun getItemId(position: Int): Long {
        return tabDiffer.currentList[position].tab.hashCode().toLong()
    }

    private class TabDiffCallback : DiffUtil.ItemCallback<HomeViewModel.TabUiModel>() {
        /**
         * Items are the same when their tabs are equal; contents are compared by tab hash code.
         */
        override fun areItemsTheSame(
            oldItem: HomeViewModel.TabUiModel,
            newItem: HomeViewModel.TabUiModel,
        ): Boolean = oldItem.tab == newItem.tab

        override fun areContentsTheSame(
            oldItem: HomeViewModel.TabUiModel,
            newItem: HomeViewModel.TabUiModel,
        ): Boolean = oldItem.tab.hashCode() == newItem.tab.hashCode()
    }

}
