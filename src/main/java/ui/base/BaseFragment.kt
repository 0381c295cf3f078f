package ui.base

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.fragment.app.DialogFragment
import core.ServiceLocator
import app.consent2.DeepLinkParser

/**
 * The Base Fragment / Screen of the App
 * Each screen has a listener to exchange data
 * with its Activity
 */
open class BaseFragment : DialogFragment() {
    protected open val sectionName: String = ""
    private var listener: DeepLinkListener? = null
    private var portrait = true // if screen should be vertical / horizontal
    private val sectionTitle: String = ""
    protected open val defaultSectionTag: String = "dettaglio_altro" // Default section tag

    /**
     * On fragment attached, try to load the associated activity listener
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement DeepLinkListener leaves listener null, so deep links are
        // then dropped.
        kotlin.runCatching {
            listener = context as DeepLinkListener
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * On fragment detached, try to reset back to portrait orientation
     */
    override fun onDetach() {
        super.onDetach()
        // Tablets are never forced. On phones, leaving this screen restores portrait.
        if (!ServiceLocator.isTablet()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * On resume force the portrait orientation again
     */
    override fun onResume() {
        super.onResume()
        // This runs on every resume. A subclass that calls setOrientation(false) after
        // super.onResume unlocks it again.
        setOrientation()
    }

    /**
     * Used to notify to attached Activity or ParentFragment that a Deep link has been clicked
     */
    fun notifyDeepLinkReceived(
        deeplink: String?,
        backBehaviour: DeepLinkParser.NavigationMode = DeepLinkParser.NavigationMode.CLEAR_BACKSTACK
    ) = listener?.onDeepLinkReceived(deeplink, backBehaviour)

    /**
     * Used to change orientation: portrait is locked, otherwise the orientation is left unspecified
     */
    fun setOrientation(isPortrait: Boolean = true) {
        if (!ServiceLocator.isTablet()) {
            // portrait is recorded only on phones. On tablets neither it nor the activity changes.
            this.portrait = isPortrait
            activity?.requestedOrientation = when (isPortrait) {
                true -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }
}
