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
     * Tab types are read once, when the adapter is created, in RemoteConfig.edicolaTabList order;
     * tab positions follow that list, and unmatched types get a PlaceholderFragment.
     */
    private val tabTypes = RemoteConfig.edicolaTabList.map { tab: NewsstandTab -> tab.type }

    private fun newFragment(type: NewsstandTabType?): BaseFragment2 =
            when(type) {
                NewsstandTabType.NEWSSTAND -> NewsstandFragment()
                NewsstandTabType.EXTRAS -> NewspaperExtrasFragment()
                NewsstandTabType.PREV_EDITIONS -> PreviousEditionsFragment()
                NewsstandTabType.SAVED -> BookmarksFragment()
                NewsstandTabType.COPIES -> DownloadedEditionsFragment()
                else -> PlaceholderFragment()
            }

    override fun getItemCount(): Int = tabTypes.size
    /**
     * Returns a new fragment for the position's tab type each time.
     */
    override fun createFragment(position: Int): Fragment = newFragment(tabTypes[position])
}
