/*
 * Hosts one home tab as a web page, loading the tab's "alternate" link into a web view and showing
 * an offline overlay when there is no connection. Web view callbacks for pager scrolling, detail
 * URLs, full-screen video and deep links are wrapped in ConsumableValue and posted to the
 * HomeViewModel shared with the parent fragment. Refresh events from that model and reload events
 * from the main view model are observed for the fragment's whole lifetime. The web view's focus
 * status follows pause and resume.
 */
package ui.webtab

import app.ui.binding.WebPageBinding
import androidx.fragment.app.viewModels
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.UiThreadUtil
import com.solmevo.repubblica.network.models.SectionType
import com.solmevo.repubblica.network.models.ToolbarConfig
import com.solmevo.repubblica.ui.common.components.RepWebView
import com.solmevo.repubblica.ui.home.HomeViewModel
import net.NetworkUtil
import ui.base.BaseFragment2
import ui.base.ConsumableValue
import ui.base.PipOverlayFragment

class WebTabFragment : BaseFragment2() {

    companion object Factory {
        private const val ARG_TAB_MODEL = "arg_tab_model"

        /**
         * The tab model travels in the arguments bundle, so a fragment recreated by the system can
         * still read it.
         */
        fun create(tabModel: HomeViewModel.TabUiModel) = WebTabFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_TAB_MODEL, tabModel)
            }
        }
    }

    /**
     * Scoped to the parent fragment, so sibling tabs share this instance; requireParentFragment
     * throws if this fragment is not a child fragment.
     */
    private val homeViewModel by viewModels<HomeViewModel>(ownerProducer = { requireParentFragment() })

    /**
     * Inflated once per fragment instance, so the same root and web view come back when the view
     * is recreated, and the web view keeps its URL.
     */
    private val binding by lazy { WebPageBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Null when no arguments were set, and then onViewCreated wires nothing up.
     */
    private val tabModel by lazy { arguments?.getParcelable<HomeViewModel.TabUiModel>(ARG_TAB_MODEL) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as owner in onCreate, so these observers outlive each view
        // instance.
        homeViewModel.refreshEvents.observe(this, ::scrollToTopIfHome)
        mainViewModel.reloadEvents.observe(this, ::reloadOnUiThread)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun applyToolbarConfig(toolbarConfig: ToolbarConfig): Unit? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabModel?.let { model ->
            if (binding.webView.url.isNullOrEmpty())
                // Only the first "alternate" link is used; without one, nothing is loaded.
                model.tab.links?.find { it.rel == "alternate" }?.href?.let { binding.webView.loadUrl(it.toString()) }
            // Show the offline overlay when the device has no connection
            if (!NetworkUtil.isNetworkConnected(binding.root.context) && binding.connectionError.webOverlay.visibility != View.VISIBLE)
                binding.connectionError.webOverlay.visibility = View.VISIBLE
            binding.webView.onPagerScrollListener = ::postPagerScroll
            binding.webView.setOnDetailUrlReceivedListener(::postDetailUrl)
            binding.webView.setOnFullScreenVideoDialogListener(::postFullScreenVideo)
            binding.webView.setDeepLinkListener(::openDeepLink)
            // Once loading has started, these callbacks drive the overlay in place of the
            // connectivity check above.
            binding.webView.webNoConnectionListener = object : RepWebView.WebNoConnectionListener {
                override fun onLoadingStarted() {
                    binding.connectionError.webOverlay.visibility = View.GONE
                }

                override fun onConnectionLost() {
                    binding.connectionError.webOverlay.visibility = View.VISIBLE
                }
            }
            binding.connectionError.retryButton.setOnClickListener(::onRetryClick)
            binding.swipeRefreshLayout.setOnRefreshListener(::onRefresh)
        }
    }

    private fun scrollToTopIfHome(event: ConsumableValue<*>){
        val selectedTabId = tabModel?.tab?.category?.blockId
        // Only the home tab scrolls back to the top; the event's payload is ignored.
        if(selectedTabId == SectionType.HOME) {
            binding.webView.scrollTo(0, 0)
        }
    }

    private fun reloadOnUiThread(event: ConsumableValue<*>) {
        // Posts the reload to the main thread, where web view calls must run.
        UiThreadUtil.runOnUiThread(::reloadWebView)
    }

    private fun reloadWebView() {
        binding.webView.reload()
    }

    private fun postPagerScroll(isScrollEnabled: Boolean) {
        // postValue can be called from any thread and hands the value to observers later, on the
        // main thread.
        homeViewModel.boolEvents.postValue(ConsumableValue(isScrollEnabled))
    }

    private fun postDetailUrl(url: String){
        homeViewModel.messages.postValue(ConsumableValue(url))
    }

    private fun postFullScreenVideo(dialog: PipOverlayFragment){
        homeViewModel.navigationEvents.postValue(ConsumableValue(dialog))
    }

    private fun openDeepLink(url: String) {
        notifyDeepLinkReceived(url)
    }

    private fun onRetryClick(view: View) {
        UiThreadUtil.runOnUiThread(::retryLoad)
    }
    private fun retryLoad() {
        binding.webView.hadFailedLoading = false
        binding.webView.reload()
    }
    private fun onRefresh() {
        UiThreadUtil.runOnUiThread(::reloadAndStopRefresh)
    }
    private fun reloadAndStopRefresh() {
        binding.webView.reload()
        // The spinner stops as soon as the reload starts, not when the page finishes.
        binding.swipeRefreshLayout.isRefreshing = false
    }
    override fun onPause() {
        super.onPause()
        binding.webView.setWebviewFocusStatus(false)
    }

    override fun onResume() {
        super.onResume()
        binding.webView.setWebviewFocusStatus(true)
    }

}
