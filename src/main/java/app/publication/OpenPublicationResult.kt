package app.publication

/** Told when the open publication's reader closes. */
fun interface OpenPublicationResult {
    fun onClosed()
}
