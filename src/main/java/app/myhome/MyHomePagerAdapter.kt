/*
 * Feeds a ViewPager2 with one fragment per my-home tab, in the order of the remote tab list read
 * when the adapter is created. Each known tab type maps to its fragment, and any other or missing
 * type falls back to a placeholder.
 */
package app.myhome

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.network.RemoteConfig
import com.solmevo.repubblica.network.models.MyHomeTabType
import com.solmevo.repubblica.ui.home.PlaceholderFragment
import com.solmevo.repubblica.ui.home.myhome.MyHomeFollowingFragment
import ui.base.BaseFragment2

class MyHomePagerAdapter(fragment: BaseFragment2)
    : FragmentStateAdapter(fragment) {

    /**
     * The mapped list is taken once at construction, so the tab count and order stay fixed for
     * this adapter.
     */
    private val tabTypes = RemoteConfig.myHomeTabList.map { it.type }

    private fun newFragment(type: MyHomeTabType?): Fragment {
        return when (type) {
            MyHomeTabType.SUGGESTION -> MyHomeSuggestionFragment()
            MyHomeTabType.FOLLOWING  -> MyHomeFollowingFragment()
            MyHomeTabType.BOOKMARK   -> MyHomeFragment()
            MyHomeTabType.NEWSLETTER -> MyHomeNewsletterFragment()
            else                     -> PlaceholderFragment()
        }
    }

    /**
     * position must be in 0 until getItemCount().
     */
    override fun createFragment(position: Int): Fragment {
        // An index outside the list throws from the list lookup.
        return newFragment(tabTypes[position])
    }

    override fun getItemCount(): Int {
        return tabTypes.size
    }
}
