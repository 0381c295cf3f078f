package app.editions.downloaded

import analytics.AnalyticsTracker
import analytics.ScreenData
import analytics.events.AnalyticsEvent
import analytics.events.ArticleViewEvent
import analytics.events.PageViewEvent
import app.consent2.replaceApostrophes
import app.consent2.stripDiacritics
import app.consent2.toUnderscoreSlug
import com.solmevo.repubblica.network.models.Edition

/**
 * Interfaccia per il tracciamento dell'analytics dello sfoglio.
 */
interface SfoglioTracker {
    /**
     * Crea un tracking per il cambio pagina nel visualizzatore.
     * Restituisce una lambda vuota.
     *
     * @param event L'evento della pagina visualizzata.
     * @return Una lambda di tracking.
     */
    fun createTrackingAction(event: PageViewEvent): () -> Unit = {}

    /**
     * Traccia la visualizzazione di un'edizione con l'analytics completo.
     *
     * @param edition   L'edizione visualizzata.
     * @param event     L'evento analytics (PageViewEvent o ArticleViewEvent).
     * @param ref       Il riferimento di navigazione.
     */
    fun trackEdition(edition: Edition, event: AnalyticsEvent, ref: String) {
        // Name fallback order: analytics name, name, offline name, token. If all are null the name
        // is empty and the URL ends in a slash.
        val editionName =
            edition.newspaperFirebaselInfo?.analyticsName ?: edition.name ?: edition.offlineName
            ?: edition.token ?: ""

        val urlRealeEdizione = editionName.lowercase()
        // Determina il tipo di pubblicazione
        val isQuotidiano = edition.newspaperFirebaselInfo?.type == "NEWSPAPER"

        // Any type other than "NEWSPAPER", including a missing one, is tracked as a supplement.
        val screenUrl =
            if (isQuotidiano) "app://news.example/sfoglio/quotidiano/${urlRealeEdizione}" else "app://news.example/sfoglio/supplemento/${urlRealeEdizione}"

        // Only page and article views are logged. Other AnalyticsEvent types produce no tracking.
        when (event) {
            is PageViewEvent -> {
                val dataPubblicazione = edition.publicationDate ?: "not-set"
                val categoriaSfoglio = event.publicationSection
                val tipoContenuto = if (isQuotidiano) "quotidiano" else "supplemento"
                AnalyticsTracker.logScreenView(
                    ScreenData(
                        screenName = screenUrl,
                        refString = ref,
                        pageType = "app_pagina_sfoglio",
                        modalita_pagina = "locked",
                        page_refresh = "refresh_ce-sfoglio",
                        categoria_sfoglio = categoriaSfoglio,
                        publicationDate = dataPubblicazione,
                        article_cat_1 = "sfoglio news",
                        article_cat_2 = tipoContenuto,
                        article_cat_3 = urlRealeEdizione
                    )
                )
                // The returned lambda is invoked immediately. The default is a no-op, so extra
                // tracking happens only when an implementer overrides createTrackingAction.
                createTrackingAction(event)()
            }

            is ArticleViewEvent -> {
                val dataPubblicazione = edition.publicationDate ?: "not-set"
                val categoriaSfoglio = event.publicationSection
                // The headline has the form reference, underscore, then the normalized title in
                // lowercase.
                val nomeContenutoSfoglio =
                    "${event.articleReference}_${
                        event.articleTitle.stripDiacritics()
                            .replaceApostrophes().toUnderscoreSlug().lowercase()
                    }"
                val tipoContenuto = if (isQuotidiano) "quotidiano" else "supplemento"
                AnalyticsTracker.logScreenView(
                    ScreenData(
                        screenName = screenUrl,
                        refString = ref,
                        pageType = "app_dettaglio_articolo_sfoglio",
                        modalita_pagina = "locked",
                        page_refresh = "refresh_ce-sfoglio",
                        categoria_sfoglio = categoriaSfoglio,
                        contenuto_sfoglio = nomeContenutoSfoglio,
                        publicationDate = dataPubblicazione,
                        article_cat_1 = "sfoglio news",
                        article_cat_2 = tipoContenuto,
                        article_cat_3 = urlRealeEdizione
                    )
                )
                // The article hook receives the same category and headline that were logged above.
                createArticleTracking(event, categoriaSfoglio, nomeContenutoSfoglio)()
            }
        }
    }

    /**
     * Traccia una visualizzazione di schermata generica.
     *
     * @param screenName Il nome della schermata.
     * @param screenClass Il nome della classe del fragment.
     * @param pageType Il tipo di pagina.
     * @param edition  L'edizione visualizzata.
     * @param ref Il riferimento di navigazione.
     */
    fun trackScreen(
        screenName: String,
        screenClass: String,
        pageType: String,
        edition: Edition,
        ref: String,
    ) {
        // Logged as a viewer tap with a fixed action, not as a screen view.
        AnalyticsTracker.logViewerTap(
            ScreenData(
                screenName = screenName,
                screenClass = screenClass,
                refString = ref,
                pageType = pageType,
                element = "cambio_edizione_locale"
            )
        )
    }

    /**
     * Crea un tracking per la visualizzazione di un articolo nel lettore.
     *
     * @param event L'evento di visualizzazione articolo.
     * @param categoriaSfoglio La categoria dell'articolo.
     * @param contenutoSfoglio Il nome del contenuto.
     * @return Una lambda di tracking.
     */
    fun createArticleTracking(
        event: ArticleViewEvent, categoriaSfoglio: String, contenutoSfoglio: String,
    ): () -> Unit = {}
}
