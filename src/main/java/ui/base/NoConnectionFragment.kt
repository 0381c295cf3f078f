/*
 * Adds a no-connection banner and a connection-lost footer to fragments built on a lazily inflated
 * web page binding. Connectivity events from the base class fade the header banner in or out. The
 * shared noConnection flag records whether the banner should show: a disconnect sets it, retry
 * clears it, and onResume brings the banner in line with it while the network reports offline. The
 * web view reports load failures to the footer, its reload button retries, and deep links it
 * catches go to the base class.
 */
package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.consent2.fadeInWithFade
import app.consent2.fadeOutWithFade
import app.ui.binding.WebPageBinding2
import com.solmevo.repubblica.ui.common.components.RepWebView
import core.noConnection
import net.NetworkUtil

/**
 * Default noConnection fragment.
 * To be used when no connection behaviour is required for a fragment.
 */
abstract class NoConnectionFragment : BaseFragment2() {

    /**
     * Inflated on first access, using the context available at that moment.
     */
    protected val binding by lazy {
        WebPageBinding2.inflate(LayoutInflater.from(context))
    }

    override val connectivityListener: ConnectivityListener = object : ConnectivityListener {

        override fun onConnected() {
            // Fades out only when visible, so repeated events do not restart the animation.
            if (binding.headerSection.noConnectionLayout.visibility == View.VISIBLE) {
                binding.headerSection.noConnectionLayout.fadeOutWithFade(binding.root)
            }
        }

        override fun onDisconnected() {
            // Set before the fade so that onResume can show the banner again after the fragment
            // returns.
            noConnection = true
            if (binding.headerSection.noConnectionLayout.visibility != View.VISIBLE) {
                binding.headerSection.noConnectionLayout.fadeInWithFade(binding.root)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // Acts only while offline. A hidden banner with the flag set fades in, and a visible
            // banner after retry has cleared the flag fades out with 0L.
            if (!NetworkUtil.isNetworkConnected(it)) {
                if (binding.headerSection.noConnectionLayout.visibility != View.VISIBLE && noConnection) {
                    binding.headerSection.noConnectionLayout.fadeInWithFade(binding.root)
                } else if (binding.headerSection.noConnectionLayout.visibility == View.VISIBLE && !noConnection) {
                    binding.headerSection.noConnectionLayout.fadeOutWithFade(binding.root, 0L)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        binding.headerSection.retryButton.setOnClickListener {
            // Clearing the flag keeps onResume from showing the banner again until the next
            // disconnect.
            noConnection = false
            binding.headerSection.noConnectionLayout.fadeOutWithFade(binding.root)
        }

        binding.webView.webNoConnectionListener = object : RepWebView.WebNoConnectionListener {
            override fun onConnectionLost() {
                binding.footerSection.connectionLostMessage.visibility = View.VISIBLE
            }

            override fun onLoadingStarted() {
                binding.footerSection.connectionLostMessage.visibility = View.GONE
            }
        }

        binding.footerSection.reloadButton.setOnClickListener {
            binding.webView.hadFailedLoading = false
            binding.webView.reload()
        }

        // Links from the web view are forwarded with the default navigation mode.
        binding.webView.gediDeepLinkListener = { uri ->
            this.notifyDeepLinkReceived(uri)
        }

    }

}
