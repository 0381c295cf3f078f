/*
 * Lists what the user follows, with a tap-to-unfollow action and a block of remote-config link
 * actions, and shares its data through the parent fragment's MyHomeViewModel. On view creation it
 * loads followings, stores the result on the view model and rebuilds the list. Unfollowing deletes
 * on the server, filters the cached list locally and rebuilds the list again. Empty-state buttons
 * and links are turned into deep links.
 */
package com.solmevo.repubblica.ui.home.myhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import ui.base.BaseFragment2
import com.solmevo.repubblica.network.models.Following
import com.solmevo.repubblica.network.models.FollowingResponse
import com.solmevo.repubblica.ui.common.components.RepToolbar
import app.network.RemoteConfig
import app.ui.binding.RecyclerListBinding
import app.items.FollowingDelegate
import app.items.FollowingLinkActionsDelegate
import app.items.FollowingLinkActionsUiModel
import app.items.FollowingUiModel
import ui.recycler.BindableItem
import ui.recycler.GridSpacingDecoration
import ui.recycler.SectionAdapter
import app.consent2.buildTrackingUrl
import app.consent2.fadeInWithFade
import app.consent2.hasGigyaId
import app.consent2.observeRawInFragment
import app.consent2.observeResultInFragment
import app.myhome.MyHomeViewModel

class MyHomeFollowingSettingsFragment : BaseFragment2() {

    /**
     * Assigned in onCreateView; renderList reads it, so any render must come after the view is
     * inflated.
     */
    private lateinit var binding: RecyclerListBinding

    // Shares the view model with the parent fragment.
    private val viewModel: MyHomeViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val adapter: SectionAdapter = SectionAdapter()

    override fun isToolbarVisible() = false

    override fun getLeftButtons(): List<RepToolbar.EndIcon> {
        return listOf(RepToolbar.EndIcon.CLOSE)
    }

    override fun getTitle(): String {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // True only when a cached response exists and its followedInfo is non-null but empty. Only
        // then do loading changes from onDismiss re-render the list with a loading state.
        observeFollowings(viewModel.following?.followedInfo?.isNullOrEmpty() == true)
    }

    private fun observeFollowings(loading: Boolean) {
        viewModel.loadFollowing().observeResultInFragment(this, onDismiss = { isLoading ->
            if (loading) {
                renderList(engagedFollowing = isLoading)
            }
        }) { result ->
            viewModel.following = result.getOrNull()
            renderList(result.getOrNull())
        }
    }

    /**
     * Users with a Gigya id are sent to the paywall with a tracking source, and everyone else is
     * sent to registration.
     */
    private fun onEmptyPrimaryButtonClickListener() = notifyDeepLinkReceived(
        if (hasGigyaId()) buildTrackingUrl("dsh://open/paywall", from = "following") else "dsh://open/register"
    )

    private fun onEmptySecondaryButtonClickListener() = notifyDeepLinkReceived("dsh://open/login")

    private fun onLinkClickListener(href: String?) = notifyDeepLinkReceived("dsh://open/link?url=$href")

    private fun onTagClickListener(item: Following) {
        toggleFollowing(item)
    }

    private fun toggleFollowing(item: Following) {
        viewModel.deleteFollowing(item)
            .observeRawInFragment(this, onDismiss = { isLoading ->
                renderList(engagedFollowing = isLoading)
            }) {
                // Drops every cached entry whose value matches the deleted item, so the list
                // updates without a reload.
                viewModel.following?.followedInfo = viewModel.following?.followedInfo?.filterNot { following -> following.value == item.value }
                renderList()
            }
    }

    /**
     * Called without arguments, it renders the cached response. engagedFollowing becomes the
     * loading flag of the following item.
     */
    private fun renderList(
        following: FollowingResponse? = viewModel.following,
        engagedFollowing: Boolean? = false,
    ) {
        val delegates = mutableListOf<BindableItem<*, *>>()

        // Attaching the adapter and spacing decoration only once keeps repeated renders from
        // stacking decorations.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addItemDecoration(GridSpacingDecoration(16, true))
        }

        delegates.add(
            FollowingDelegate(
                FollowingUiModel(
                    followingList = following?.followedInfo,
                    onTagClickListener = ::onTagClickListener,
                    onEmptyPrimaryButtonClickListener = ::onEmptyPrimaryButtonClickListener,
                    onEmptySecondaryButtonClickListener = ::onEmptySecondaryButtonClickListener,
                    isLoading = engagedFollowing,
                ),
            ),
        )

        delegates.add(
            FollowingLinkActionsDelegate(
                FollowingLinkActionsUiModel(
                    followingLinkActionList = RemoteConfig.myHomeFollowingActions,
                    onLinkClickListener = ::onLinkClickListener,
                ),
            ),
        )

        // The list always holds exactly two items, and the fade-in runs once the submitted list is
        // applied.
        adapter.submitList(delegates) {
            binding.recyclerView.fadeInWithFade(binding.root)
        }
    }
}
