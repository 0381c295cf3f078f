@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fetch.mapper

import coil.request.Options
import android.content.ContentResolver
import android.net.Uri
import coil.util.firstPathSegment
import coil.util.isAssetUri
import java.io.File

class FileUriMapper : Mapper<Uri, File> {

    /**
     * Returns `true` if [uri] is a local file path. I.e. `/path/to/file.ext`
     */
    private fun isLocalFilePath(uri: Uri): Boolean {
        return !(isAssetUri(uri))
                // Scheme is null or file
                && (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE)
                // Path is absolute and has a first segment
                && (uri.path.orEmpty().startsWith('/') && uri.firstPathSegment != null)
    }

    override fun map(model: Uri, options: Options): File? {
        // Anything that is not a local absolute path returns null and is left unhandled.
        if (!isLocalFilePath(model)) return null

        // A file scheme uses only the path part. A scheme-less uri uses the whole string, e.g.
        // "/a/b.png".
        return if (model.scheme == ContentResolver.SCHEME_FILE) {
            model.path?.let(::File)
        } else {
            File(model.toString())
        }
    }
}
