/*
 * Builds a list screen of notification categories from remote config, with a header and, when push
 * permission is missing, a prompt that opens notification settings. The isAuthPath argument
 * switches the title, the header text, the close and back behaviour, and adds a go-to-home item at
 * the end. onResume builds the list and registers either a back callback or a permission observer,
 * and onPause removes the observer. The view model is shared with the parent fragment, so this
 * fragment must be hosted inside one.
 */
package com.solmevo.repubblica.ui.home.myhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import app.R.color as AppColors
import app.R.id as Ids
import core.ServiceLocator
import app.R.string as StringIds
import app.network.RemoteConfig
import app.ui.binding.RecyclerBinding
import app.consent2.fadeInWithFade
import app.items.ActionItem
import app.items.CategoriesItem
import app.items.TextActionItem
import app.items.TextItem
import androidx.navigation.fragment.findNavController
import app.myhome.MyHomeDirections
import app.myhome.MyHomeSession
import app.myhome.MyHomeViewModel
import app.onesignal.OneSignal as PushManager
import analytics.AnalyticsTracker
import analytics.ScreenData
import ui.base.BaseFragment2
import ui.recycler.BindableItem
import ui.recycler.GridSpacingDecoration
import ui.recycler.SectionAdapter
import com.solmevo.repubblica.network.models.FollowingResponse
import com.solmevo.repubblica.ui.common.components.RepToolbar
import com.onesignal.notifications.IPermissionObserver

class MyHomeFollowingFragment : BaseFragment2() {
    override val className: String = MyHomeFollowingFragment::class.toString()
    override val defaultName: String = "app://exampleapp.example/myhome/seguiti"
    override val screenName: String = "homepage_sezione_lista"

    // view binding
    private val binding: RecyclerBinding by lazy { RecyclerBinding.inflate(LayoutInflater.from(context)) }

    // share the viewModel of the parent fragment with this fragment
    private val viewModel: MyHomeViewModel by viewModels({ requireParentFragment() })

    /**
     * A missing argument or null arguments give false, so the non-auth path is the default.
     */
    private val isAuthPath: Boolean by lazy { arguments?.getBoolean("isAuthPath") == true }
    private val adapter = SectionAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    /**
     * Returns true only for the close id, after navigating; any other id returns false.
     */
    override fun createClickHandler() = { id: Int -> when {
        id == Ids.close -> {
            if (isAuthPath) {
                goToHome()
            } else {
                navigateUp()
            }
            true
        }
        else -> false
    } }

    override fun onResume() {
        super.onResume()
        // On the auth path the session is cleared and back is redirected to the home. The callback
        // is tied to viewLifecycleOwner, and a new one is added on each resume.
        if (isAuthPath) {
            MyHomeSession.clear()
            // back press takes the user to the home
            activity
                ?.onBackPressedDispatcher
                ?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        goToHome()
                    }
                })
        } else if (!PushManager.getNotifications().permission) {
            observePermissionChanges()
        }
        populateList()
        // Screen tracking is skipped on the auth path.
        if (!isAuthPath) {
            trackScreen()
        }
    }

    override fun onPause() {
        super.onPause()
        // Removal runs on every pause, pairing with any registration made in onResume.
        PushManager.getNotifications().removePermissionObserver(permissionObserver)
    }

    override fun isToolbarVisible() = false

    override fun getLeftButtons() = listOf(RepToolbar.EndIcon.CLOSE)

    override fun getTitle() = if (isAuthPath) getString(StringIds.authTitle) else ServiceLocator.appContext().getString(StringIds.title)

    private fun trackScreen() {
        AnalyticsTracker.logScreenView(
            ScreenData(
                screenName = defaultName,
                screenClass = className,
                pageType = screenName,
                article_cat_2 = "myhome exampleapp"
            )
        )
    }

    /**
     * Rebuilds the whole list so the permission prompt is added or dropped as the permission
     * changes.
     */
    private val permissionObserver = object : IPermissionObserver {
        override fun onNotificationPermissionChange(permission: Boolean) {
            populateList()
        }
    }

    private fun observePermissionChanges() {
        PushManager.getNotifications().addPermissionObserver(permissionObserver)
    }

    private fun requestPermission() = openNotificationSettings()

    /**
     * Items go in fixed order: header, optional permission prompt, one CategoriesItem per remote
     * category, then the go-home item on the auth path. For example, off the auth path with
     * permission denied and three categories, the list has 1 + 1 + 3 = 5 items.
     */
    private fun populateList(followingResponse: FollowingResponse? = viewModel.following, needSave: Boolean? = false) {
        val items = mutableListOf<BindableItem<*, *>>()

        // check the recyclerView adapter is already set or not
        if (binding.recyclerView.adapter == null) {
            // add adapter
            binding.recyclerView.adapter = adapter
            // add item decoration
            binding.recyclerView.addItemDecoration(GridSpacingDecoration(16, true))
        }

        if (isAuthPath) {
            items += ActionItem(getString(StringIds.authHeaderTitle), getString(StringIds.authHeaderSubtitle))
        } else {
            items += ActionItem(getString(StringIds.headerTitle), getString(StringIds.headerSubtitle))
        }

        if (!PushManager.getNotifications().permission && !isAuthPath) {
            items += TextActionItem(
                getString(StringIds.notificationsTitle),
                getString(StringIds.notificationsAction),
                ::requestPermission
            )
        }

        items += RemoteConfig.notificationsCategories.map {
            CategoriesItem(it)
        }

        if (isAuthPath) {
            items += TextItem(
                text = getString(StringIds.goToHome),
                onClick = ::goToHome,
                fillWidth = true
            )
        }

        // The fade-in runs in submitList's commit callback, after the new list has been applied.
        adapter.submitList(items)
        {
            binding.recyclerView.fadeInWithFade(binding.root)
        }


    }

    // takes the user back to the home
    private fun goToHome() {
        findNavController().navigate(MyHomeDirections.toHomeFallback())
    }
}
