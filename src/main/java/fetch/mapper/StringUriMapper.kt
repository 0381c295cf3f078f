package fetch.mapper

import W2.m_2
import android.net.Uri
import androidx.core.net.toUri

class StringUriMapper : Mapper<String, Uri> {

    /**
     * Every string gives a Uri, so this mapper never declines.
     */
    override fun map(model: String, options: m_2): Uri {
        return model.toUri()
    }
}
