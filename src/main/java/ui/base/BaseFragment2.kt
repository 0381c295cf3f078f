/*
 * Serves as an open base fragment that takes the host activity as its toolbar, deep link and
 * player controller, then sends it a toolbar config built from overridable hooks. On attach the
 * context is cast to each interface. On every resume the config is rebuilt from the hooks and sent
 * to the host, and the screen orientation is applied again. Toolbar menu clicks go through a
 * handler that updates the shared activity view model or forwards a deep link. Connectivity events
 * read from that view model reach the overridable connectivityListener, which is null here, so
 * only subclasses that override it react.
 */
package ui.base

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.consent2.DeepLinkParser
import app.consent2.UserPreferences
import app.consent2.getAndroidId
import app.consent2.navigateToDefaultDestination
import app.consent2.orDefault
import com.solmevo.repubblica.network.models.ToolbarConfig
import com.solmevo.repubblica.ui.MainActivity
import com.solmevo.repubblica.ui.common.components.RepToolbar
import app.onesignal.OneSignal
import app.R.id as Ids
import app.R.string as StringIds
import core.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Base class for fragments.
 * Fragments may override functions in order to define their ToolbarConfig.
 *
 * In case deep link navigation is required, call `notifyDeepLinkReceived`.
 */
open class BaseFragment2 : Fragment() {

    /**
     * Stays null when the host context does not implement the matching interface, and every call
     * made through it is then skipped.
     */
    private var toolbarListener: ToolbarConfigurable? = null
    private var deepLinkListener: DeepLinkListener? = null
    private var navigationListener: PlayerController? = null

    protected open val connectivityListener: ConnectivityListener? = null

    protected open val defaultName: String = "not-set"
    protected open val className: String = MainActivity::class.java.toString()
    protected open val screenName: String = "dettaglio_altro"

    protected val backListener get() = navigationListener

    protected val mainViewModel: ActivityViewModel by activityViewModels()

    /**
     * Setting this at once requests portrait or unspecified orientation from the host activity;
     * with no activity attached, only the field changes.
     */
    private var portraitOnly: Boolean = true
        set(value) {
            field = value
            val mode = if (value) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            activity?.requestedOrientation = mode
        }

    /**
     * Returns true for ids it handles and false for any other id. Close resets the view model
     * depth before closing through the player controller. Share and dismiss post a fresh
     * ConsumableValue to the view model's event holders. Subscribe opens the paywall deep link,
     * which does nothing without a deep link listener. Both noop ids are consumed without any
     * action.
     */
    protected open fun createClickHandler(): (Int) -> Boolean {
        return { id ->
            when (id) {
                Ids.close -> {
                    mainViewModel.resetDepth()
                    navigationListener?.close()
                    true
                }
                Ids.share -> {
                    mainViewModel.getShareEvents().value = ConsumableValue(Unit)
                    true
                }
                Ids.action_noop -> {
                    true
                }
                Ids.action_dismiss -> {
                    mainViewModel.getCloseEvents().value = ConsumableValue(Unit)
                    true
                }
                Ids.subscribe -> {
                    notifyDeepLinkReceived("dsh://open/paywall")
                    true
                }
                Ids.action_noop_secondary -> {
                    true
                }
                else -> false
            }
        }


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The casts run in order inside one block: if the first cast fails, none are assigned, and
        // a failure on a later cast keeps the ones already assigned. The error is only printed.
        runCatching {
            toolbarListener = context as ToolbarConfigurable
            deepLinkListener = context as DeepLinkListener
            navigationListener = context as PlayerController
        }.onFailure { it.printStackTrace() }

    }

    override fun onResume() {
        super.onResume()
        // The config is rebuilt from the hooks on every resume, so overrides that depend on state
        // show their current values when the fragment returns to the foreground.
        applyToolbarConfig(buildToolbarConfig())
        // Uses the default, which is portrait on phones and unspecified on tablets.
        setOrientation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A value already consumed yields null from consume and is skipped, and true means the
        // connection is gone. The observer is bound to the view lifecycle, so it stops when the
        // view does.
        mainViewModel.getSubscriptionFlagValue().observe(viewLifecycleOwner) { flag ->
            flag.consume()?.let { noConnection ->
                if (noConnection) {
                    this@BaseFragment2.connectivityListener?.onDisconnected()
                } else {
                    this@BaseFragment2.connectivityListener?.onConnected()
                }
            }
        }
    }

    /**
     * Invoke this function to open notifications system settings screen
     */
    fun openNotificationSettings() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

        // Targets this app's own notification settings, using the package name from the
        // application context.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, ServiceLocator.appContext().packageName)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    fun requestNotificationsPermission() {
        // In-app messages are paused only while the permission prompt can still be shown. The
        // permission request is awaited on the main thread; after it, messages resume and the user
        // is logged in with the id from UserPreferences, or with getAndroidId() when orDefault
        // falls back.
        OneSignal.getInAppMessages().paused = OneSignal.getNotifications().canRequestPermission
        CoroutineScope(Dispatchers.Main).launch {
            OneSignal.getNotifications().requestPermission(false)
            OneSignal.getInAppMessages().paused = false
            OneSignal.login(UserPreferences.getGigyaId().orDefault { getAndroidId() })
        }
    }

    /**
     * Allows to notify deep links to the application, if any listener is required to response.
     */
    fun notifyDeepLinkReceived(
        url: String?,
        backBehaviour: DeepLinkParser.NavigationMode = DeepLinkParser.NavigationMode.DEFAULT
    ): Unit? = this.deepLinkListener?.onDeepLinkReceived(url, backBehaviour)

    /**
     * Sends the config to the host. It evaluates to null and does nothing when the host is not
     * ToolbarConfigurable.
     */
    protected open fun applyToolbarConfig(toolbarConfig: ToolbarConfig = buildToolbarConfig()): Unit? =
        toolbarListener?.setToolbarConfig(toolbarConfig)

    /**
     * Each call builds a new config and a new click handler. Hooks map to fields as follows:
     * isToolbarCollapsible drives bottomBarVisible, hasTitle drives bottomBarEnabled,
     * getLeftButtons fills toolBarIconsEnd, getRightButtons fills bottomBarIconsEnd, the dismiss
     * action becomes onFirstAction and the primary action becomes onSecondAction.
     */
    fun buildToolbarConfig(): ToolbarConfig {
        return ToolbarConfig(
            toolbarVisible = isToolbarVisible(),
            bottomBarVisible = isToolbarCollapsible(),
            bottomBarEnabled = hasTitle(),
            toolBarIconsEnd = getLeftButtons(),
            toolBarIconStart = getPrimaryToolbarStyle(),
            bottomBarIconsEnd = getRightButtons(),
            bottomBarIconStart = getSecondaryToolbarStyle(),
            onFirstAction = getDismissAction(),
            onSecondAction = getPrimaryAction(),
            menuToolbarListener = createClickHandler(),
            title = getTitle(),
            subtitle = getSubtitle()
        )
    }

    protected open fun hasTitle(): Boolean {
        return true
    }

    /**
     * Returns the title of the toolbar.
     */
    protected open fun getTitle(): String? {
        return null
    }

    /**
     * Returns the subtitle of the toolbar.
     */

    protected open fun getSubtitle(): String? {
        // Defaults to a string resource read through the application context; override to change
        // or clear it.
        return ServiceLocator.appContext().getString(StringIds.rep_subtitle_plus)
    }

    protected open fun isToolbarVisible(): Boolean = true

    protected open fun isToolbarCollapsible(): Boolean = false

    /**
     * Defaults to a single NONE entry rather than an empty list, and getRightButtons does the
     * same.
     */
    protected open fun getLeftButtons(): List<RepToolbar.EndIcon> {
        return listOf(
            RepToolbar.EndIcon.NONE
        )
    }

    protected open fun getRightButtons(): List<RepToolbar.EndIcon> {
        return listOf(
            RepToolbar.EndIcon.NONE
        )
    }

    protected open fun getPrimaryToolbarStyle(): RepToolbar.NavIcon {
        return RepToolbar.NavIcon.NONE
    }

    protected open fun getSecondaryToolbarStyle(): RepToolbar.NavIcon {
        return RepToolbar.NavIcon.NONE
    }



    fun navigateUp() {
        findNavController().navigateToDefaultDestination()
    }

    /**
     * Null means the toolbar gets no onSecondAction callback.
     */
    protected open fun getPrimaryAction(): (() -> Unit)? {
        return null
    }

    /**
     * Null leaves onFirstAction without a callback.
     */
    protected open fun getDismissAction(): (() -> Unit)? {
        return null
    }

    /**
     * Defaults to portrait on phones and unspecified on tablets. A subclass passing false unlocks
     * rotation, but the next onResume resets it to the default.
     */
    fun setOrientation(portrait: Boolean = !ServiceLocator.isTablet()) {
        portraitOnly = portrait
    }

}
