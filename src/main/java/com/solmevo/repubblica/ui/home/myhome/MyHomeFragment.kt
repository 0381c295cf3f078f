/*
 * Hosts a tabbed ViewPager2 whose pages come from MyHomePagerAdapter and whose tab labels come
 * from the remote tab list. The selected page index is kept in currentItem. It is read back from
 * saved state in onCreate, applied to the pager on each resume and written out on save. A
 * page-change callback is registered on resume and removed on pause, and it caps every
 * non-selected child page at STARTED so only the visible page resumes.
 */
package com.solmevo.repubblica.ui.home.myhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.myhome.MyHomePagerAdapter
import app.myhome.MyHomeViewModel
import app.network.RemoteConfig
import app.ui.binding.TabPagerBinding2
import com.google.android.material.tabs.TabLayoutMediator
import ui.base.BaseFragment2
import java.util.Locale

class MyHomeFragment : BaseFragment2() {

  companion object

  /**
   * Inflated once from the context rather than the container, so the same view tree is returned
   * each time onCreateView runs for this fragment instance.
   */
  private val binding by lazy { TabPagerBinding2.inflate(LayoutInflater.from(context)) }

  private var currentItem = 0
  private lateinit var adapter: MyHomePagerAdapter

  private val viewModel: MyHomeViewModel by viewModels()

  private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
      super.onPageSelected(position)
      // Recorded so that onResume and onSaveInstanceState bring back this page.
      currentItem = position
      // ViewPager2 tags its page fragments "f<index>"; only the selected page is allowed to resume
      for (i in 0 until adapter.itemCount) {
        val fragment = childFragmentManager.findFragmentByTag("f$i")
        if (fragment != null) {
          // With three pages and position 1, f0 and f2 are capped at STARTED and f1 at RESUMED;
          // commitNow applies each change before the loop moves on.
          childFragmentManager.beginTransaction()
            .setMaxLifecycle(fragment, if (i == position) Lifecycle.State.RESUMED else Lifecycle.State.STARTED)
            .commitNow()
        }
      }
    }

  }

  /**
   * When there is no selected item or no title, toString yields the text "null".
   */
  override fun getTitle(): String = mainViewModel.selectedMenuItem?.title.toString()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout = binding.root

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    currentItem = savedInstanceState?.getInt("state_current_item") ?: 0
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
  }

  override fun onResume() {
    super.onResume()
    adapter = MyHomePagerAdapter(this)
      .apply { stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY }
    // A new adapter is built on every resume, but it is attached only while the pager has none;
    // onDestroyView clears it, so a recreated view gets an adapter and a tab mediator again.
    if (binding.viewPager.adapter == null) {
      binding.viewPager.adapter = adapter
      // Each tab uses the name for the device language and falls back to "Vuoto" when that name is
      // missing.
      TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, i ->
        tab.text = RemoteConfig.myHomeTabList[i].localizedName?.get(Locale.getDefault().language) ?: "Vuoto"
      }.attach()
    }
    if (!viewModel.ready) viewModel.ready = true
    // Jumps without animation to the remembered page.
    binding.viewPager.setCurrentItem(currentItem, false)
    binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
  }

  override fun onPause() {
    super.onPause()
    // Paired with the registration in onResume so the callback is never added twice across
    // resumes.
    binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt("state_current_item", currentItem)
  }

  override fun onDestroyView() {
    binding.viewPager.adapter = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
    viewModel.clear()
    binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
  }

}
