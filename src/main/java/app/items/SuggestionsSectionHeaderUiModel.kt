/*
 * Holds the data for a suggestions section header: title, icon, settings label and listener, the
 * section type passed back to listeners, and optional margins.
 */
package app.items

import app.myhome.MyHomeViewModel

data class SuggestionsSectionHeaderUiModel(
    val id: String = "suggestion_section_header",
    val title: String? = null,
    val suggestionType: MyHomeViewModel.Section2,
    val settingsLabel: String? = null,
    val settingsIcon: Int? = null,
    val settingsClickListener: ((MyHomeViewModel.Section2) -> Unit)? = null,
    val titleIcon: Int? = null,
    val titleClickListener: ((MyHomeViewModel.Section2) -> Unit)? = null,
    val marginHorizontal: Int? = null,
    val marginVertical: Int? = null,
) {
    override fun hashCode(): Int {
        // Hashes only id and title, as the carousel model does.
        return (id + title).hashCode()
    }
}
