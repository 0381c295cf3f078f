/*
 * Shows a list of sections in an end-aligned dialog and routes a tapped section to a deep link, a
 * subclass action handler or a subclass subsection handler. Subclasses fill the shared adapter
 * through getAdapter and createSectionItem. The binding is assigned in onCreateView and used in
 * onViewCreated, so it must not be touched before the view exists. The action button pops the
 * navigation back stack.
 */
package ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.R.style as StyleResources
import app.network.RemoteConfig
import app.ui.binding.SearchResultsBinding
import com.solmevo.repubblica.network.models.Section
import ui.items.SectionItem
import ui.recycler.SectionAdapter

/**
 * A base fragment used to list sections and dispatch their actions or subsections.
 */
abstract class SectionListFragment : BaseFragment() {
    /**
     * The binding of the layout
     */
    protected lateinit var binding: SearchResultsBinding
    /**
     * This flag is never set to anything but false here, so subclasses override
     * isSubsectionsEnabled to change the value passed to each item.
     */
    private var subsectionsEnabled = false
    /**
     * There is one adapter per fragment instance, and it is kept when the view is recreated.
     */
    private val adapter = SectionAdapter()

    protected fun getAdapter(): SectionAdapter = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, StyleResources.dialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Pins the dialog window to the end edge and applies the theme's dialog animation.
            window?.setGravity(Gravity.END)
            window?.attributes?.windowAnimations = StyleResources.dialogAnimation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 1. Set action button callback
        binding.actionButton.setOnClickListener(::navigateBack)
        // 2. Set results list adapter
        binding.resultsList.adapter = adapter
    }

    protected open fun isSubsectionsEnabled(): Boolean = subsectionsEnabled

    // Selecting the item dispatches the section it was created for
    protected fun createSectionItem(section: Section): SectionItem {
        return SectionItem(section, { dispatchSection(section) }, isSubsectionsEnabled())
    }

    private fun dispatchSection(section: Section) {
        when (section.hasActionOrSubSection) {
            // Action text that matches the remote deep-link identifier goes to the hosting
            // listener, and any other text goes to onActionSelected.
            Section.SectionClickType.ACTION -> section.action.toString().let {
                if (RemoteConfig.deepLinkIdentifier.matches(it)) {
                    notifyDeepLinkReceived(it)
                } else onActionSelected(it)
            }
            // Sections with any other click type are ignored.
            Section.SectionClickType.SUBSECTION -> onSubsectionSelected(section)
            else -> { }
        }
    }

    protected abstract fun onSubsectionSelected(section: Section)
    protected abstract fun onActionSelected(action: String)

    private fun navigateBack(view: View) {
        // Pops the navigation back stack. The clicked view is not used.
        findNavController().popBackStack()
    }
}
