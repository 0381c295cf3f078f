package app.contentmanagement

import download.model.DownloadedPublication

/**
 * Callback interface for delivering downloaded publications results.
 */
interface DownloadedPublicationsCallback {
    /**
     * Called when downloaded publications list is ready to be returned.
     *
     * @param publications The list of downloaded publications
     */
    fun onPublicationsReceived(publications: List<DownloadedPublication>)
}
