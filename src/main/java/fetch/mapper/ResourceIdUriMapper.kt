package fetch.mapper

import coil.request.Options
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri

/**
 * Converts raw android resource ids to Uris.
 */
class ResourceIdUriMapper : Mapper<Any, Uri> {

    /**
     * Unknown ids throw NotFoundException, which is turned into false.
     */
    private fun resourceExists(id: Int, context: Context): Boolean {
        return try {
            context.resources.getResourceEntryName(id) != null
        } catch (ignored: Resources.NotFoundException) { false }
    }

    override fun map(model: Any, options: Options): Uri? {
        // Any Number is accepted, e.g. 7L becomes 7. A non-Number model throws ClassCastException
        // rather than returning null.
        return resourceIdToUri((model as Number).toInt(), options)
    }

    /**
     * @return `null` if there is no associated resource entry for the id, [resId].
     */
    fun resourceIdToUri(resId: Int, options: Options): Uri? {
        if (!resourceExists(resId, options.context)) return null

        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$resId".toUri()
    }
}
