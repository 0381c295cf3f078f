package app.config

/**
 * Built-in localization with English selected and one Translations block for each Language entry:
 * en, fr, de, nl and it. Every block fills the same nine keys. In the French strings, \' is just
 * an apostrophe, because Kotlin needs no escape for it inside double quotes.
 */
object DefaultLocalization {

    /**
     * This is one shared instance created once for the process. Because
     * LocalizationConfig.language is a var, assigning it here changes the default for every caller
     * that reads DefaultLocalization.localization. Call copy() with the new language when only one
     * caller needs a different one. copy() is shallow, so the copy still shares the same
     * TranslationsConfig object.
     */
    val localization =
        LocalizationConfig(
            language = Language.EN,
            translations =
            TranslationsConfig(
                en = Translations(
                    modalUI_closeButton = "Close",
                    switchDirectionView_error = "Something went wrong...",
                    fontSizeSelection_drawerName = "Change font size",
                    fontSizeSelection_explanation = "Drag the slider below to change the font size within the app.",
                    eeListView_edition = "Editions",
                    eeListView_of = "of",
                    exception_noClickableEEArticle = "There is no clickable article here",
                    exception_noClickableEEFile = "There are no clickable articles on this page",
                    exception_noEEIntentFilter = "This edition does not have clickable content"
                ),
                fr = Translations(
                    modalUI_closeButton = "Fermer",
                    switchDirectionView_error = "Une erreur est survenue...",
                    fontSizeSelection_drawerName = "Modifier la taille de la police",
                    fontSizeSelection_explanation = "Ajuster la taille de police dans l'application.",
                    eeListView_edition = "Editions",
                    eeListView_of = "sur",
                    exception_noClickableEEArticle = "Il n\'y a pas d\'article cliquable ici",
                    exception_noClickableEEFile = "Il n\'y a aucun article cliquable sur cette page",
                    exception_noEEIntentFilter = "Cette édition n\'a pas de contenu cliquable"
                ),
                de = Translations(
                    modalUI_closeButton = "Schließen",
                    switchDirectionView_error = "Ein Fehler ist aufgetreten...",
                    fontSizeSelection_drawerName = "Schriftgröße ändern",
                    fontSizeSelection_explanation = "Nutzen Sie den Schieberegler, um die Schriftgröße des Lesemodus zu ändern.",
                    eeListView_edition = "Editionen",
                    eeListView_of = "von",
                    exception_noClickableEEArticle = "Hier gibt es keinen anklickbaren Artikel",
                    exception_noClickableEEFile = "Auf dieser Seite gibt es keine anklickbaren Artikel",
                    exception_noEEIntentFilter = "Diese Ausgabe hat keinen anklickbaren Inhalt"
                ),
                nl = Translations(
                    modalUI_closeButton = "Sluiten",
                    switchDirectionView_error = "Er ging iets mis...",
                    fontSizeSelection_drawerName = "Lettergrootte wijzigen",
                    fontSizeSelection_explanation = "Sleep de schuifregelaar hieronder om de lettergrootte in de app te wijzigen",
                    eeListView_edition = "Edities",
                    eeListView_of = "van",
                    exception_noClickableEEArticle = "Er is hier geen klikbaar artikel",
                    exception_noClickableEEFile = "Er zijn geen klikbare artikelen op deze pagina",
                    exception_noEEIntentFilter = "Deze editie heeft geen klikbare inhoud"
                ),
                it = Translations(
                    modalUI_closeButton = "Chiudi",
                    switchDirectionView_error = "Qualcosa è andato storto…",
                    fontSizeSelection_drawerName = "Cambia dimensione del carattere",
                    fontSizeSelection_explanation = "Trascina il cursore qui sotto per cambiare la dimensione del carattere nell’app.",
                    eeListView_edition = "Edicola",
                    eeListView_of = "di",
                    exception_noClickableEEArticle = "Non ci sono articoli cliccabili qui",
                    exception_noClickableEEFile = "Non ci sono articoli cliccabili in questa pagina",
                    exception_noEEIntentFilter = "Questa edizione non contiene contenuti cliccabili"
                )
            )
        )

}
