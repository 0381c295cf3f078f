/*
 * Shows newspaper sections as pages of a ViewPager2 linked to a TabLayout, with tab labels and
 * order taken from RemoteConfig.edicolaTabList. The selected page index lives in currentItem: it
 * is restored in onCreate, updated by the page callback, applied on each onResume and written out
 * in onSaveInstanceState. On the first resume for a given view model, the pager jumps to the tab
 * type passed in the navigation arguments. The page callback sets the lifecycle cap of the child
 * page fragments so only the visible one is resumed.
 */
package com.solmevo.repubblica.ui.home.newspaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.editions.downloaded.NewspaperFragmentArgs
import app.editions.downloaded.NewspaperTabsAdapter
import app.editions.downloaded.NewspaperViewModel
import app.network.RemoteConfig
import app.ui.binding.TabPagerBinding3
import com.solmevo.repubblica.network.models.NewsstandTabType
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Locale
import ui.base.BaseFragment2

class NewspaperFragment : BaseFragment2() {

    companion object {
        private const val SAVED_CURRENT_ITEM = "state_current_item"
    }

    private val binding by lazy {
        TabPagerBinding3.inflate(LayoutInflater.from(context))
    }


    private val viewModel: NewspaperViewModel by viewModels()
    private lateinit var adapter: NewspaperTabsAdapter
    private val args: NewspaperFragmentArgs by navArgs()

    private val tabType by lazy {
        args.navToPageByType
    }

    /**
     * Page index that is saved across state loss and reapplied without animation on every resume.
     */
    private var currentItem = 0

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentItem = position

            // Only the selected page is resumed; the others are held at STARTED
            for (index in 0 until adapter.itemCount) {
                // Each page fragment is found by the tag "f" plus its index; pages that are not
                // attached yet return null and are skipped.
                childFragmentManager.findFragmentByTag("f${index}")?.let { currentFragment ->
                    val state = if (index == position) Lifecycle.State.RESUMED else Lifecycle.State.STARTED
                    childFragmentManager.beginTransaction()
                        .setMaxLifecycle(currentFragment, state)
                        .commitNow()
                }
            }
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val languageCode = Locale.getDefault().language
        val tabNameResourceLocalized =
            RemoteConfig.edicolaTabList[position].localizedName

        // The label is chosen by the device language code, e.g. "it" reads localizedName["it"]; a
        // missing map or entry falls back to the fixed text.
        tab.text = tabNameResourceLocalized?.get(languageCode) ?: "Vuoto"
    }

    override fun getTitle(): String {
        return mainViewModel.selectedMenuItem?.title.toString()
    }

    private fun NewsstandTabType.selectTab() =
        runCatching {
            // indexOfFirst gives -1 when no tab has this type, and any exception thrown by the
            // call is captured by runCatching instead of escaping.
            binding.pager.setCurrentItem(
                RemoteConfig.edicolaTabList.indexOfFirst { it.type == this },
                true
            )
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        currentItem = savedInstanceState?.getInt(SAVED_CURRENT_ITEM) ?: 0
    }

    override fun onDestroy() {
        super.onDestroy()

        binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding.pager.adapter = null
    }

    override fun onPause() {
        super.onPause()

        binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onResume() {
        super.onResume()

        // A new adapter is built on every resume but installed only when the pager has none, for
        // example after onDestroyView cleared it.
        adapter = NewspaperTabsAdapter(this).apply {
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        if (binding.pager.adapter == null) {
            binding.pager.adapter = adapter
            TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                configureTab(tab, position)
            }.attach()
        }
        // The view model flag makes the navigation-argument jump happen once, then the resulting
        // page becomes currentItem.
        if (!viewModel.authorized) {
            tabType.selectTab()
            currentItem = binding.pager.currentItem
            viewModel.authorized = true
        }

        binding.pager.setCurrentItem(currentItem, false)
        // The callback is registered after the jump and removed in onPause, so it only reacts
        // while the fragment is resumed.
        binding.pager.registerOnPageChangeCallback(pageChangeListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVED_CURRENT_ITEM, currentItem)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Swiping is turned off, so pages change only through tab taps or setCurrentItem.
        binding.pager.isUserInputEnabled = false
        // One page on each side of the current one is kept built.
        binding.pager.offscreenPageLimit = 1
    }

}
