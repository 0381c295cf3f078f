package app.fetch

import app.image.ImageRequest
import app.image.ImageResult
import app.scale.ImageScaleType

interface Fetcher {
    interface FetchRequest {
        val session: ImageScaleType
        val settings: ImageRequest
    }

    /**
     * Suspends until an image result exists for the given request.
     */
    suspend fun fetch(request: FetchRequest): ImageResult
}
