/*
 * Callback contract that receives a failure for a deletion result, whose cause may be null, and
 * exposes a cancellation flag.
 */
package app.callback

import publication.DeletePublicationResult

interface ReferenceCallback {
    fun onFailure(reference: DeletePublicationResult<Any>, e: Throwable?)

    val isCancelled: Boolean
}
