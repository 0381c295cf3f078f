package app.mount

import com.facebook.react.bridge.UIManager

/** A UI manager that mount blocks can act on while it mounts views. */
interface MountableUiManager : UIManager

/** Work to run on the UI manager before or after it mounts views. */
fun interface MountBlock {
    fun mount(uiManager: MountableUiManager)
}
