/*
 * Shows a text button that, when tapped, either runs a callback or opens a URL in a custom tab.
 * onBind sizes the button and its side margins from the constructor options, then sets the text
 * and click handler.
 */
package app.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import app.consent2.openCustomTab
import app.ui.binding.ButtonBarBinding
import ui.recycler.BindableItem

class TextItem(
    private val text: String,
    private val url: String? = null,
    private val onClick: (() -> Unit)? = null,
    private val fillWidth: Boolean = false,
    @DimenRes private val marginRes: Int? = null,
) : BindableItem<String, ButtonBarBinding>(
    value = text,
) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): ButtonBarBinding = ButtonBarBinding.inflate(inflater, parent, false)

    override fun onBind(binding: ButtonBarBinding) {
        (binding.actionButton.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            width = if (fillWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            leftMargin = marginRes?.let { binding.root.context.resources.getDimensionPixelSize(it) } ?: 0
            rightMargin = leftMargin
            binding.actionButton.layoutParams = this
        }
        binding.actionButton.setOnClickListener { onTextClick(this@TextItem, binding, it) }
        binding.actionButton.text = text
    }

    private fun onTextClick(textItem: TextItem, binding: ButtonBarBinding, view: View) {
        // onClick takes priority: when it is set, it runs and returns, so url is not opened.
        // Otherwise url, which may be null, is passed to openCustomTab.
        textItem.onClick?.also {
            it.invoke()
            return
        }
        binding.root.context?.also { context: Context ->
            context.openCustomTab(textItem.url)
        }
    }
}
