/*
 * Hosts the podcast tab in the base fragment's web view. It loads the remote-configured podcast
 * URL on first display and opens the detail screen for detail URLs the page reports. The detail
 * listener exists only between onResume and onPause, and full-screen video is shown as a dialog in
 * the child fragment manager.
 */
package com.solmevo.repubblica.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import app.consent2.navigateDirection
import app.network.RemoteConfig
import ui.base.NoConnectionFragment

class PodcastFragment : NoConnectionFragment() {

    override fun getTitle(): String = mainViewModel.selectedMenuItem?.title.toString()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        binding.webView.setOnDetailUrlReceivedListener {
            findNavController().navigateDirection(PodcastFragmentDirections.actionToDetail(url = it))
        }
    }

    override fun onPause() {
        super.onPause()
        binding.webView.clearDetailUrlListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the tab URL only when the web view has no URL yet, so a page already open is kept.
        val path = binding.webView.url
        if (path.isNullOrEmpty()) {
            binding.webView.loadUrl(RemoteConfig.podcastTabUrl)
        }

        binding.webView.setOnFullScreenVideoDialogListener {
            it.show(childFragmentManager, "VideoPlayerDialog")
        }
    }
}
