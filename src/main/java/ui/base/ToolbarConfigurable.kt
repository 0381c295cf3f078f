package ui.base

import com.solmevo.repubblica.network.models.ToolbarConfig

/**
 * Allows applying a ToolbarConfig to the configurable context.
 */
interface ToolbarConfigurable {
    /**
     * BaseFragment2 calls this on every resume with a freshly built config.
     */
    fun setToolbarConfig(toolbarConfig: ToolbarConfig)
}
