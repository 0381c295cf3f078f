/*
 * Holds the data and callbacks for a "following" list item: a title, a description, the followed
 * entries, empty-state texts and click handlers. Default texts are loaded from app resources
 * through ServiceLocator when the object is built. It can travel as a Parcel or through Java
 * serialization. writeToParcel and the Parcel constructor must use the same field order, because
 * the Parcel stores values by position only. equals compares every field, while hashCode uses only
 * id.
 */
package app.items

import android.os.Parcel
import android.os.Parcelable

import app.consent2.hasGigyaId

import com.solmevo.repubblica.network.models.AccessLevel
import com.solmevo.repubblica.network.models.Following

import core.ServiceLocator
import app.R.string as StringIds
import java.io.Serializable

import kotlinx.serialization.SerialName

/**
 * Defaults run only when a caller leaves a field out, so ServiceLocator must already work by then.
 * The Parcel constructor passes every argument, so a restored object keeps the texts chosen when
 * it was written, even if the login state has since changed.
 */
@kotlinx.serialization.Serializable
@SerialName("com.solmevo.repubblica.ui.home.myhome.items.FollowingUiModel")
data class FollowingUiModel(
    val id: String = "following_list",
    val title: String? = ServiceLocator.appContext().getString(StringIds.followingTitle),
    val descr: String? = ServiceLocator.appContext().getString(StringIds.followingDescr),
    val followingList: List<Following>? = null,
    val onTagClickListener: ((Following) -> Unit)? = null,
    // Empty-state texts depend on the user's login and subscription state
    val emptyTitle: String? = if (hasGigyaId()) ServiceLocator.appContext()
        .getString(StringIds.followingEmptyTitleWithGigyaId) else if (ServiceLocator.accessLevel() == AccessLevel.ANON_SUBSCRIBER) ServiceLocator.appContext()
        .getString(StringIds.followingEmptyTitleAnonSubscriber) else ServiceLocator.appContext().getString(StringIds.followingEmptyTitle),
    val emptyDescr: String? = if (hasGigyaId()) ServiceLocator.appContext()
        .getString(StringIds.followingEmptyDescrWithGigyaId) else if (ServiceLocator.accessLevel() == AccessLevel.ANON_SUBSCRIBER) ServiceLocator.appContext()
        .getString(StringIds.followingEmptyDescrAnonSubscriber) else ServiceLocator.appContext().getString(StringIds.followingEmptyDescr),
    val emptyPrimaryButtonText: String? = if (!hasGigyaId()) ServiceLocator.appContext()
        .getString(StringIds.followingEmptyPrimaryButtonText) else null,
    val emptySecondaryButtonText: String? = if (!hasGigyaId()) ServiceLocator.appContext()
        .getString(StringIds.followingEmptySecondaryButtonText) else null,
    val onEmptyPrimaryButtonClickListener: (() -> Unit)? = null,
    val onEmptySecondaryButtonClickListener: (() -> Unit)? = null,
    val isLoading: Boolean? = false
) : Serializable, Parcelable {

    // Reads fields in exactly the order writeToParcel writes them. The !! on id throws if the
    // stored string is null.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { listNotNull ->
            if (listNotNull != 0) {
                // The size comes before the elements, so the list can be allocated with the right
                // capacity and the loop knows how many items to read.
                val size = parcel.readInt()
                ArrayList<Following>(size)
                    .apply {
                        repeat(size) {
                            // Each element is rebuilt by Following's own CREATOR, which mirrors
                            // the element's writeToParcel call.
                            add(Following.CREATOR.createFromParcel(parcel))
                        }
                    }
            } else null
        },
        parcel.readSerializable() as ((Following) -> Unit)?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as (() -> Unit)?,
        parcel.readSerializable() as (() -> Unit)?,
        // Presence flag followed by the value
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    // Returns 0, so the Parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable non-string field gets a leading presence int, because a Parcel has no way to
    // mark a missing value for these types.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(descr)
        // For example, a list of two items is written as 1, 2 and then both items. A null list is
        // written as a single 0, and the reader then returns null.
        followingList.let { nullableList ->
            if (nullableList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(nullableList.size)
                nullableList.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
        // A non-null listener must implement Serializable for this cast to succeed.
        dest.writeSerializable(onTagClickListener as Serializable?)
        dest.writeString(emptyTitle)
        dest.writeString(emptyDescr)
        dest.writeString(emptyPrimaryButtonText)
        dest.writeString(emptySecondaryButtonText)
        dest.writeSerializable(onEmptyPrimaryButtonClickListener as Serializable?)
        dest.writeSerializable(onEmptySecondaryButtonClickListener as Serializable?)
        // true is written as 1,1, false as 1,0 and null as 0. This matches the reader's presence
        // check.
        isLoading.also { nullableBool ->
            if (nullableBool == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (nullableBool) 1 else 0)
            }
        }
    }

    // Listeners are compared with their own equals, so two models that differ only in their
    // callbacks count as different.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowingUiModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (descr != other.descr) return false
        if (followingList != other.followingList) return false
        if (onTagClickListener != other.onTagClickListener) return false
        if (emptyTitle != other.emptyTitle) return false
        if (emptyDescr != other.emptyDescr) return false
        if (emptyPrimaryButtonText != other.emptyPrimaryButtonText) return false
        if (emptySecondaryButtonText != other.emptySecondaryButtonText) return false
        if (onEmptyPrimaryButtonClickListener != other.onEmptyPrimaryButtonClickListener) return false
        if (onEmptySecondaryButtonClickListener != other.onEmptySecondaryButtonClickListener) return false
        return isLoading == other.isLoading
    }

    // Equal models always share an id, so using only id keeps the hashCode contract. Models that
    // differ in other fields can still collide.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FollowingUiModel> = object : Parcelable.Creator<FollowingUiModel> {
            override fun createFromParcel(parcel: Parcel): FollowingUiModel {
                return FollowingUiModel(parcel)
            }

            // Android uses this to allocate arrays of this type when reading them from a Parcel.
            // Every slot starts as null.
            override fun newArray(size: Int): Array<FollowingUiModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
