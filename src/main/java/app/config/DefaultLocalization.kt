/*
 * Builds one built-in LocalizationConfig with English selected and a TranslationsConfig that fills
 * the en, fr, de, nl and it slots, which match the five Language constants. Each slot gets a
 * Translations with the same nine keys. The whole tree is created once and held as a single value,
 * so every caller that reads it gets the same instance. The French text writes apostrophes as \',
 * which Kotlin reads as a plain apostrophe. The Italian text uses a typographic apostrophe and a
 * single ellipsis character, so its strings differ from the others in characters, not just in
 * words.
 */
package app.config

/**
 * A Kotlin object is initialized on first access and only once, so the nested configs are
 * constructed the first time localization is read, not at app start.
 */
object DefaultLocalization {

    /**
     * LocalizationConfig.language is a var and this val holds one shared instance, so assigning
     * language through it changes the value for every reader. A copy() gives an independent
     * language field, but its translations still refer to the same TranslationsConfig object.
     */
    val localization =
        LocalizationConfig(
            language = Language.EN,
            translations =
            TranslationsConfig(
                en = Translations(
                    close = "Close",
                    error_general = "Something went wrong...",
                    font_modal_title = "Change font size",
                    font_modal_description = "Drag the slider below to change the font size within the app.",
                    in_edition_navigation_back_button = "Editions",
                    in_edition_navigation_of_pages = "of",
                    in_edition_no_clickable_article = "There is no clickable article here",
                    in_edition_no_clickable_page_content = "There are no clickable articles on this page",
                    publication_no_clickable_content = "This edition does not have clickable content"
                ),
                fr = Translations(
                    close = "Fermer",
                    error_general = "Une erreur est survenue...",
                    font_modal_title = "Modifier la taille de la police",
                    font_modal_description = "Ajuster la taille de police dans l'application.",
                    in_edition_navigation_back_button = "Editions",
                    in_edition_navigation_of_pages = "sur",
                    in_edition_no_clickable_article = "Il n\'y a pas d\'article cliquable ici",
                    in_edition_no_clickable_page_content = "Il n\'y a aucun article cliquable sur cette page",
                    publication_no_clickable_content = "Cette édition n\'a pas de contenu cliquable"
                ),
                de = Translations(
                    close = "Schließen",
                    error_general = "Ein Fehler ist aufgetreten...",
                    font_modal_title = "Schriftgröße ändern",
                    font_modal_description = "Nutzen Sie den Schieberegler, um die Schriftgröße des Lesemodus zu ändern.",
                    in_edition_navigation_back_button = "Editionen",
                    in_edition_navigation_of_pages = "von",
                    in_edition_no_clickable_article = "Hier gibt es keinen anklickbaren Artikel",
                    in_edition_no_clickable_page_content = "Auf dieser Seite gibt es keine anklickbaren Artikel",
                    publication_no_clickable_content = "Diese Ausgabe hat keinen anklickbaren Inhalt"
                ),
                nl = Translations(
                    close = "Sluiten",
                    error_general = "Er ging iets mis...",
                    font_modal_title = "Lettergrootte wijzigen",
                    font_modal_description = "Sleep de schuifregelaar hieronder om de lettergrootte in de app te wijzigen",
                    in_edition_navigation_back_button = "Edities",
                    in_edition_navigation_of_pages = "van",
                    in_edition_no_clickable_article = "Er is hier geen klikbaar artikel",
                    in_edition_no_clickable_page_content = "Er zijn geen klikbare artikelen op deze pagina",
                    publication_no_clickable_content = "Deze editie heeft geen klikbare inhoud"
                ),
                it = Translations(
                    close = "Chiudi",
                    error_general = "Qualcosa è andato storto…",
                    font_modal_title = "Cambia dimensione del carattere",
                    font_modal_description = "Trascina il cursore qui sotto per cambiare la dimensione del carattere nell’app.",
                    in_edition_navigation_back_button = "Edicola",
                    in_edition_navigation_of_pages = "di",
                    in_edition_no_clickable_article = "Non ci sono articoli cliccabili qui",
                    in_edition_no_clickable_page_content = "Non ci sono articoli cliccabili in questa pagina",
                    publication_no_clickable_content = "Questa edizione non contiene contenuti cliccabili"
                )
            )
        )

}
