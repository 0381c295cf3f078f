/*
 * Shows the shared root layout as a screen with no content logic of its own, and routes toolbar
 * configuration from applyToolbarConfig to setToolbarConfig.
 */
package com.solmevo.repubblica.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.ui.binding.RootLayoutBinding
import com.solmevo.repubblica.network.models.ToolbarConfig
import ui.base.BaseFragment2

class PlaceholderFragment : BaseFragment2() {
    /**
     * Inflated once on first access from the fragment's context, with no parent, so it must not be
     * read before the fragment is attached; later onCreateView calls return the same root view.
     */
    private val binding: RootLayoutBinding by lazy {
        RootLayoutBinding.inflate(
            LayoutInflater.from(context)
        )
    }

    private val viewModel: HomeViewModel by viewModels()

    override fun applyToolbarConfig(toolbarConfig: ToolbarConfig) {
        setToolbarConfig(toolbarConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    protected fun setToolbarConfig(toolbarConfig: ToolbarConfig) {
    }
}
