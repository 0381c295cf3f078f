package app.editions.downloaded

import analytics.AnalyticsTracker
import analytics.ScreenData
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.consent2.LoadingDialogFragment
import app.consent2.buildTrackingUrl
import app.consent2.observeResultInFragment
import app.consent2.showDialogWithButtons
import app.network.RemoteConfig
import app.R.string as StringIds
import com.google.android.material.progressindicator.CircularProgressIndicator
import ui.base.BaseFragment2

// ─────────────────────────────────────────────────────────────────────────────
// Classe base per i fragment di visualizzazione edizioni
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Classe base per i fragment che mostrano una singola edizione scaricata.
 * Gestisce lo stato di caricamento, la navigazione verso l'edizione
 * e il controllo paywall.
 *
 * [B] Il tipo di ViewBinding per questo fragment.
 */
abstract class BaseEditionFragment<B : ViewBinding> : BaseFragment2(), SfoglioTracker {

    protected lateinit var binding: B
    /**
     * Open so a subclass can supply its own instance; onViewCreated creates a
     * LoadingDialogFragment only when this is still null.
     */
    protected open var pageState: LoadingDialogFragment? = null

    // ViewModel condiviso con il fragment genitore
    val sharedViewModel: NewspaperViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Crea il binding ViewBinding per questo fragment.
     *
     * @param inflater L'inflater per creare il layout.
     * @param container Il ViewGroup genitore.
     * @return Il binding del fragment.
     */
    protected abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    /**
     * Chiamato prima di ricreare il binding per un cambio di configurazione (es. rotazione).
     * Può essere sovrascritto.
     */
    protected open fun onBeforeRecreate() {}

    /**
     * Callback quando la configurazione cambia (es. rotazione dello schermo).
     *
     * @param newConfig La nuova configurazione.
     */
    protected open fun onConfigChanged(newConfig: Configuration) {}

    /**
     * Apre il paywall per l'acquisto dell'edizione.
     */
    protected open fun openPaywall(): Unit? {
        // Remote config may map an edition token to a different paywall token; without a mapping
        // the raw token is sent, and with no default edition the token is null.
        val map = RemoteConfig.premiumEditions
        val link =
            sharedViewModel.defaultEdition?.token?.let { map[it] } ?: sharedViewModel.defaultEdition?.token
        return notifyDeepLinkReceived(
            buildTrackingUrl(
                "dsh://open/paywall", from = "newsstand", edition = link,
            )
        )
    }

    /**
     * Controlla lo stato di accesso dell'edizione.
     *
     * @param enabled Se l'accesso all'edizione è consentito.
     * @param retry Se azzerare l'edizione in attesa.
     */
    protected open fun applyEditionState(enabled: Boolean, retry: Boolean) {
        // Order matters: enabled wins over retry, and only the final branch marks the edition
        // pending and opens the paywall.
        when {
            enabled -> observeAccessState()
            retry -> {
                sharedViewModel.defaultEdition = null
                sharedViewModel.pending = false
            }

            else -> {
                sharedViewModel.pending = true
                openPaywall()
            }
        }
    }

    private fun observeAccessState() {
        sharedViewModel.getDownloadedPublicationsCount().observeResultInFragment(this, false) { s ->
            handleAccessState(s)
        }
    }

    private fun handleAccessState(s: Result<Int>) {
        // A failed count is treated as zero downloads, so the user goes on to the edition. With a
        // limit of 5, a count of 5 shows the limit dialog and 4 navigates.
        val downloadedEditions = (s.getOrNull() ?: 0)
        val maxDownloads = RemoteConfig.maxLocalEditionNumber
        if (downloadedEditions >= maxDownloads) {
            // Already has ≥ [maxDownloads] downloaded editions, show dialog
            activity?.let { safeActivity ->
                safeActivity.showDialogWithButtons(
                    getString(StringIds.editionLimitDialogTitle),
                    getString(StringIds.editionLimitDialogMessage),
                    { goToManageMemoryManagement() },
                    null,
                    false,
                    getString(StringIds.editionLimitDialogPositive),
                    getString(StringIds.editionLimitDialogNegative)
                )
            }
        } else {
            navigateToEdition()
        }
    }

    private fun goToManageMemoryManagement(): Unit? =
        notifyDeepLinkReceived("dsh://profile/open.manageNewspaperMemory")

    /**
     * Naviga all'edizione.
     */
    protected open fun navigateToEdition() {
        // Pending state is cleared even when there is no default edition and nothing is navigated
        // to.
        sharedViewModel.defaultEdition?.let { defaultEdition ->
            findNavController().navigate(
                NewspaperFragmentDirections.actionNewspaperFragmentToTwipeWrapTestFragment(
                    defaultEdition, screenName, screenRef, sharedViewModel.searchQuery
                )
            )
        }
        sharedViewModel.defaultEdition = null
        sharedViewModel.pending = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A root that is not attached to a parent is left as is and no hooks run.
        val parent = binding.root.parent as? ViewGroup
            ?: return
        // Runs while the old binding is still in place, so subclasses can read it before it is
        // replaced.
        onBeforeRecreate()
        parent.removeView(binding.root)
        val newBinding = inflateBinding(LayoutInflater.from(parent.context), parent)
        binding = newBinding
        // The new root is appended as the last child, so it may not take the old root's position
        // among its siblings.
        parent.addView(binding.root, parent.childCount)
        // Runs only after the new binding is assigned, so subclasses see the recreated views.
        onConfigChanged(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Binding is lateinit and is only set here, so it must not be read before the view is
        // created.
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    /**
     * Imposta la visibilità della barra di progresso centrale.
     *
     * @param visible Se la barra deve essere visibile.
     * @param progress L'indicatore di progresso da mostrare/nascondere.
     */
    protected open fun setProgressVisible(visible: Boolean, progress: CircularProgressIndicator) {
        progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Logs a screen view on every resume, including returns from other screens.
     */
    override fun onResume() {
        super.onResume()
        // Tracciamento lettura edizione
        AnalyticsTracker.logScreenView(
            ScreenData(
                screenName = defaultName,
                screenClass = className,
                refString = screenRef,
                pageType = screenName,
                article_cat_1 = "sfoglio news",
            )
        )
    }

    /**
     * Riferimento alla schermata, usato per il tracciamento
     */
    protected open val screenRef: String = "not-set"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (pageState == null) pageState = LoadingDialogFragment()
    }

}
