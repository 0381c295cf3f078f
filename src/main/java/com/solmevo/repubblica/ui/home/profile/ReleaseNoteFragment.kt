/*
 * Shows release notes from remote configuration as HTML text with clickable links. The fragment
 * asks for a non-collapsible, hidden toolbar while still reporting a title and a close button. The
 * view binding is created lazily on first access and then kept, so onCreateView returns the same
 * root view each time. onViewCreated fills the text for the device language.
 */
package com.solmevo.repubblica.ui.home.profile

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.consent2.fromHtml
import app.network.RemoteConfig
import app.ui.binding.ReleaseNoteBinding
import com.solmevo.repubblica.ui.common.components.RepToolbar
import core.ServiceLocator
import app.R.string as StringIds
import ui.base.BaseFragment2
import java.util.Locale

class ReleaseNoteFragment : BaseFragment2() {
    /**
     * Inflated from the fragment's context rather than onCreateView's inflater, so first access
     * must happen while attached; onCreateView is that first access.
     */
    private val lazyBinding = lazy { ReleaseNoteBinding.inflate(LayoutInflater.from(context)) }
    private val binding by lazyBinding

    override fun isToolbarCollapsible(): Boolean = false

    override fun isToolbarVisible(): Boolean = false

    override fun hasTitle(): Boolean = true

    override fun getLeftButtons(): List<RepToolbar.EndIcon> = listOf(RepToolbar.EndIcon.CLOSE)

    /**
     * Resolves the title through the application context, not the fragment's own.
     */
    override fun getTitle(): String = ServiceLocator.appContext().getString(StringIds.releaseNotesTitle)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ConstraintLayout = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this movement method, links in the HTML text would not respond to taps.
        binding.releaseNoteText.movementMethod = LinkMovementMethod.getInstance()
        // Release notes are keyed by language code; no entry for the current language leaves the text empty
        binding.releaseNoteText.text = RemoteConfig.releaseNote.content?.get(Locale.getDefault().language)
            ?.fromHtml()
    }
}
