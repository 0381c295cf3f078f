package app.minedex

import app.mount.MountBlock
import app.mount.MountableUiManager
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.UIManagerListener

/**
 * Gestore della coda di blocchi operativi legati al ciclo di mount UI di React.
 * Accoda operazioni (mount blocks) e le esegue quando UIManager segnala l'inizio
 * o la fine di una fase di mount; le code vengono svuotate dopo ogni esecuzione.
 */
class MountBlockQueue : UIManagerListener {
    /**
     * Each list is emptied after every run, so a queued block executes at most once.
     */
    private val willMountBlocks = mutableListOf<MountBlock>()
    private val didMountBlocks = mutableListOf<MountBlock>()

    @Synchronized
    fun addWillMountBlock(block: MountBlock) {
        willMountBlocks.add(block)
    }

    @Synchronized
    fun addDidMountBlock(block: MountBlock) {
        didMountBlocks.add(block)
    }

    /**
     * Esegue i blocchi registrati prima dell'aggiornamento della UI.
     */
    override fun willMountItems(uiManager: UIManager) {
        val blocks = synchronized(this) {
            if (willMountBlocks.isEmpty()) return
            willMountBlocks.toList().also { willMountBlocks.clear() }
        }
        // Blocks run only when uiManager is a MountableUiManager; otherwise they are dropped
        // without running, because the list is cleared regardless.
        blocks.forEach { if (uiManager is MountableUiManager) it.mount(uiManager) }
    }

    /**
     * Esegue i blocchi registrati dopo l'aggiornamento della UI.
     */
    override fun didMountItems(uiManager: UIManager) {
        val blocks = synchronized(this) {
            if (didMountBlocks.isEmpty()) return
            didMountBlocks.toList().also { didMountBlocks.clear() }
        }
        blocks.forEach { if (uiManager is MountableUiManager) it.mount(uiManager) }
    }

    /**
     * Dispatch callbacks reuse the mount handlers; the scheduling callback does nothing, so each
     * list runs once per phase.
     */
    override fun willDispatchViewUpdates(uiManager: UIManager) = willMountItems(uiManager)
    override fun didScheduleMountItems(uiManager: UIManager) { }
    override fun didDispatchMountItems(uiManager: UIManager) = didMountItems(uiManager)
}
