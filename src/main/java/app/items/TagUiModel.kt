/*
 * Wraps a Following entry with an optional tag click callback, and can be parcelled or serialized
 * under a fixed serial name.
 */
package app.items

import android.os.Parcelable
import com.solmevo.repubblica.network.models.Following
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
@SerialName("com.solmevo.repubblica.ui.home.myhome.items.TagUiModel")
@Parcelize
data class TagUiModel(
    val following: Following,
    val onTagClickListener: ((Following) -> Unit)? = null,
) : Parcelable, java.io.Serializable {

    // The click listener is left out of the hash.
    override fun hashCode(): Int = following.hashCode()
}
