/*
 * Hosts the games tab in the base fragment's web view. It reopens the last visited page, which is
 * kept in an activity-scoped view model, or else the remote-configured tab URL. It loads a
 * navigation argument URL on top of that when it differs from what is shown. While resumed, detail
 * URLs open the detail screen, and back presses walk the web history before returning to the tab
 * URL.
 */
package com.solmevo.repubblica.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.consent2.navigateDirection
import app.games.GamesFragmentArgs
import app.games.GamesViewModel
import app.network.RemoteConfig
import ui.base.NoConnectionFragment

class GamesFragment : NoConnectionFragment() {
    /**
     * Scoped to the activity, so the last visited URL outlives this fragment's view and is reused
     * when the tab is shown again.
     */
    private val viewModel: GamesViewModel by activityViewModels()

    private val navArgs: GamesFragmentArgs get() = GamesFragmentArgs.fromBundle(requireArguments())
    private val argUrl: String? get() = navArgs.argUrl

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
        // Set in onResume and cleared in onPause, so a detail URL only triggers navigation while
        // this fragment is in front.
        binding.webView.setOnDetailUrlReceivedListener {
            findNavController().navigateDirection(GamesFragmentDirections.actionToDetailFragment(url = it))
        }
    }


    override fun onPause() {
        super.onPause()
        binding.webView.clearDetailUrlListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.webView.setOnGamesNavigationListener { viewModel.setUrl(it) }
        // Example: with currentUrl null or empty this loads RemoteConfig.gamesTabUrl; with a
        // stored URL it reopens that page.
        binding.webView.loadUrl(viewModel.currentUrl?.takeIf { it.isNotEmpty() }?.toString()
            ?: RemoteConfig.gamesTabUrl)


        // Load the URL passed as argument only if it is not the one already shown
        if (!argUrl.isNullOrEmpty()) {
            // Compares against the stored URL when one exists, otherwise against the web view's
            // own URL; a match means the page is already showing and the argument is skipped.
            val shouldLoad = if (!viewModel.currentUrl.isNullOrEmpty()) {
                argUrl.toString() != viewModel.currentUrl
            } else {
                argUrl.toString() != binding.webView.url
            }

            if (shouldLoad) {
                binding.webView.loadUrl(argUrl.toString())

                arguments?.remove("url")
            }
        }

        binding.webView.setDeepLinkListener { url ->
            notifyDeepLinkReceived(url)
        }

        binding.webView.setOnFullScreenVideoDialogListener {
            it.show(childFragmentManager, "VideoPlayerDialog")
        }

        // Tied to viewLifecycleOwner so it is removed with the view; being enabled, it takes every
        // back press from the default handling while registered.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    } else {
                        if (binding.webView.url != RemoteConfig.gamesTabUrl) {
                            binding.webView.loadUrl(RemoteConfig.gamesTabUrl)
                            return
                        }
                    }
                }
            }
        )
    }
}
