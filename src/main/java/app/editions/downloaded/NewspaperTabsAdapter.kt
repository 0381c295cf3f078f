package app.editions.downloaded

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.network.RemoteConfig
import com.solmevo.repubblica.network.models.NewsstandTab
import com.solmevo.repubblica.network.models.NewsstandTabType
import com.solmevo.repubblica.ui.home.PlaceholderFragment
import ui.base.BaseFragment2

class NewspaperTabsAdapter(fragment: BaseFragment2) : FragmentStateAdapter(fragment) {
    /**
     * Fragments are built once, when the adapter is created, in RemoteConfig.edicolaTabList order;
     * tab positions follow that list, and unmatched types get a PlaceholderFragment.
     */
    private val tabFragments: List<BaseFragment2> =
        RemoteConfig.edicolaTabList.map { tab: NewsstandTab ->
            when(tab.type) {
                NewsstandTabType.NEWSSTAND -> NewsstandFragment()
                NewsstandTabType.EXTRAS -> NewspaperExtrasFragment()
                NewsstandTabType.PREV_EDITIONS -> PreviousEditionsFragment()
                NewsstandTabType.SAVED -> BookmarksFragment()
                NewsstandTabType.COPIES -> DownloadedEditionsFragment()
                else -> PlaceholderFragment()
            }
        }

    override fun getItemCount(): Int = tabFragments.size
    /**
     * Returns the same prebuilt instance for a position each time instead of a new fragment.
     */
    override fun createFragment(position: Int): Fragment = tabFragments[position]
}
