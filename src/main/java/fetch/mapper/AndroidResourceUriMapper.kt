package fetch.mapper

import coil.request.Options
import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri

class AndroidResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(model: Uri, options: Options): Uri? {
        if (!isValidAndroidResourceUri(model)) return null

        // Resolve the resource id.
        val authority = model.authority.orEmpty()
        val packageManager = options.context.packageManager
        val resources = packageManager.getResourcesForApplication(authority)
        // The validity check guarantees exactly two segments, for example "drawable" and "icon".
        val (resourceType, resourceName) = model.pathSegments
        val resId = resources.getIdentifier(resourceName, resourceType, authority)
        // getIdentifier returns 0 for an unknown name, and that case throws IllegalStateException
        // instead of returning null.
        check(resId != 0) { "Invalid android.resource URI: $model" }

        // Return the normalized resource URI.
        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$resId".toUri()
    }

    private fun isValidAndroidResourceUri(uri: Uri): Boolean {
        return uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !uri.authority.isNullOrBlank() &&
            uri.pathSegments.size == 2
    }
}
