/*
 * Parcelable and serializable holder for link actions and their click callback, with a fixed
 * default id.
 */
package app.items

import android.os.Parcelable
import com.solmevo.repubblica.network.models.FollowingLinkAction
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Equality still compares all three properties, so equal models always share a hash.
 */
@Parcelize
@Serializable
data class FollowingLinkActionsUiModel(
    val id: String = "following_link_actions",
    val followingLinkActionList: List<FollowingLinkAction>? = null,
    val onLinkClickListener: ((String?) -> Unit)? = null
) : java.io.Serializable, Parcelable {

    // The hash is taken from the id alone.
    override fun hashCode(): Int = id.hashCode()
}
