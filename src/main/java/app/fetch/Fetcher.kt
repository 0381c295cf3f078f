/*
 * Suspending contract that turns a request, holding a Coil scale and an ImageRequest, into an
 * ImageResult.
 */
package app.fetch

import coil.request.ImageRequest
import coil.request.ImageResult
import coil.size.Scale as ImageScaleType

interface Fetcher {
    interface FetchRequest {
        val session: ImageScaleType
        val settings: ImageRequest
    }

    suspend fun fetch(request: FetchRequest): ImageResult
}
