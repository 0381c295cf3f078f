package com.solmevo.repubblica.ui.home

import A2.a_2
import androidx.fragment.app.q_2
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import ui.webtab.WebTabFragment

class TabsAdapter(parentFragment: q_2) : a_2(parentFragment) {

    private val tabDiffer = AsyncListDiffer(this, TabDiffCallback())
    /**
     * Item ids are tab hash codes, as in h(), so a tab whose content changes gets a new id and a
     * new fragment.
     */
    override fun E(itemId: Long): Boolean {
        return tabDiffer.currentList.any { it.tab.hashCode().toLong() == itemId }
    }

    override fun F(position: Int): WebTabFragment =
        WebTabFragment.factory.create(tabDiffer.currentList[position])

    fun submitTabs(newTabs: List<HomeViewModel.TabUiModel>, callback: (() -> Unit)?) {
        tabDiffer.submitList(newTabs) { callback?.invoke() }
    }

    override fun g(): Int = tabDiffer.currentList.size

    override fun h(position: Int): Long {
        return tabDiffer.currentList[position].tab.hashCode().toLong()
    }

    private class TabDiffCallback : DiffUtil.ItemCallback<HomeViewModel.TabUiModel>() {
        override fun a(
            oldItem: HomeViewModel.TabUiModel,
            newItem: HomeViewModel.TabUiModel,
        ): Boolean = oldItem.tab == newItem.tab

        /**
         * Contents are compared by hash code only, so two unequal tabs with colliding hashes count
         * as unchanged.
         */
        override fun b(
            oldItem: HomeViewModel.TabUiModel,
            newItem: HomeViewModel.TabUiModel,
        ): Boolean = oldItem.tab.hashCode() == newItem.tab.hashCode()
    }

}
