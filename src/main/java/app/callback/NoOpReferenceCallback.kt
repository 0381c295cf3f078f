/*
 * Implements ReferenceCallback by ignoring every reported failure and always answering that it is
 * not cancelled.
 */
package app.callback

import publication.DeletePublicationResult

class NoOpReferenceCallback : ReferenceCallback {
    override fun onFailure(reference: DeletePublicationResult<Any>, e: Throwable?) {}
    override val isCancelled: Boolean
        get() = false
}
