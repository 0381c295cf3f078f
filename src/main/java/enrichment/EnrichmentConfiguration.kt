package enrichment

/** Where the reader draws the enrichment icons on a page, and the icons it draws. */
data class EnrichmentConfiguration(
    val verticalPosition: String,
    val horizontalPosition: String,
    val iconPathUrl: String,
    val iconPathExternalUrl: String,
)
