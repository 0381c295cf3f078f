/*
 * Parses any string into a Uri through toUri and never returns null.
 */
package fetch.mapper

import coil.request.Options
import android.net.Uri
import androidx.core.net.toUri

class StringUriMapper : Mapper<String, Uri> {

    override fun map(model: String, options: Options): Uri {
        return model.toUri()
    }
}
