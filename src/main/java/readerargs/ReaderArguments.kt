package readerargs

import android.os.Bundle

/** The launch options of the reader component: which publication of which content package. */
class ReaderArguments private constructor(val contentPackageId: Int, val publicationId: Int) {

    fun toArguments(): Bundle = Bundle().apply {
        putInt(CONTENT_PACKAGE_ID, contentPackageId)
        putInt(PUBLICATION_ID, publicationId)
    }

    companion object {
        const val CONTENT_PACKAGE_ID = "contentPackageId"
        const val PUBLICATION_ID = "publicationId"

        fun create(publicationId: Int, contentPackageId: Int) = ReaderArguments(contentPackageId, publicationId)
    }
}
