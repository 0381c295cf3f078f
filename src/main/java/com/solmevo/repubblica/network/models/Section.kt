/*
 * Describes one navigation section that kotlinx serialization builds from JSON and that can also
 * cross Android parcels or Java serialization. The display name and click type are worked out
 * once, in the body, each time an instance is built, including when it is rebuilt from a parcel.
 * writeToParcel and the private Parcel constructor share one field order, in which each nullable
 * enum, collection or Boolean is preceded by a presence int, and sub-sections are written and read
 * recursively. isVisiblePerUserStates checks visibilityUserStates against the current user's login
 * and subscription state.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.consent2.hasGigyaId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as Serializable2
import core.ServiceLocator
import java.io.Serializable
import java.util.Locale

@Serializable2
@Keep
data class Section (
    val id: String,
    val localizedName: Map<String, String>? = null,
    val icon: String? = null,
    var action: String? = null,
    val type: ContentKind? = null,
    val visibilityUserStates: List<UserRole>?= null,
    val subSections: List<Section>? = null,
    @SerialName("is_visible") val isVisible: Boolean? = null,
    @SerialName("display_order_id") val displayOrderId: Int? = null,
): Parcelable, Serializable {
    enum class SectionClickType { ACTION, SUBSECTION, DEFAULT }

    /**
     * Looks up the language code only, so a device set to "it_IT" reads key "it". A null map or a
     * missing key gives "".
     */
    val name: String = localizedName?.get(Locale.getDefault().language) ?: ""
    /**
     * A non-empty action takes priority over sub-sections: an empty action with two sub-sections
     * gives SUBSECTION. Because action is a var, assigning it later does not update this value.
     */
    val hasActionOrSubSection: SectionClickType = if (!action.isNullOrEmpty()) {
        SectionClickType.ACTION
    } else if (!subSections.isNullOrEmpty()) {
        SectionClickType.SUBSECTION
    } else {
        SectionClickType.DEFAULT
    }

    /**
     * Reads must follow the exact order of writeToParcel, or every later field is misread.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else mutableMapOf<String, String>().apply {
            val size = parcel.readInt()
            for (i: Int in 0..< size) {
                put(parcel.readString()!!, parcel.readString()!!)
            }
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ContentKind.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else mutableListOf<UserRole>().apply {
            val size = parcel.readInt()
            for (i: Int in 0..< size) {
                add(UserRole.valueOf(parcel.readString()!!))
            }
        },
        if (parcel.readInt() == 0) null else mutableListOf<Section>().apply {
            val size = parcel.readInt()
            for (i: Int in 0..< size) {
                // Nested sections are rebuilt through the same CREATOR, using the layout they were
                // written with.
                add(CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // A map such as {"it": "x"} is written as 1, 1, "it", "x". A null map is written as a
        // single 0.
        if (localizedName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(localizedName.size)
            for ((key, value) in localizedName) {
                dest.writeString(key)
                dest.writeString(value)
            }
        }
        // writeString can carry null, so icon and action need no presence flag.
        dest.writeString(icon)
        dest.writeString(action)
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
        if (visibilityUserStates == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(visibilityUserStates.size)
            for (i in visibilityUserStates) {
                dest.writeString(i.name)
            }
        }
        if (subSections == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(subSections.size)
            for (i in subSections) {
                i.writeToParcel(dest, flags)
            }
        }
        if (isVisible == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isVisible) 1 else 0)
        }
        if (displayOrderId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(displayOrderId)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Compares only constructor fields. name and hasActionOrSubSection are derived from them, so
     * leaving them out changes nothing.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is Section -> {
                if (id != other.id) return false
                if (localizedName != other.localizedName) return false
                if (icon != other.icon) return false
                if (action != other.action) return false
                if (type != other.type) return false
                if (visibilityUserStates != other.visibilityUserStates) return false
                if (subSections != other.subSections) return false
                if (isVisible != other.isVisible) return false
                if (displayOrderId != other.displayOrderId) return false
                true
            }
            else -> false
        }
    }

    /**
     * Hashing by id alone stays consistent with equals, because equal sections always share an id.
     */
    override fun hashCode(): Int = id.hashCode()

    /**
     * A null list, or an empty one whose all() is vacuously true, makes the section visible.
     */
    fun isVisiblePerUserStates(): Boolean {
        // Sections meant for both guests and logged users are hidden from subscribers
        if (visibilityUserStates?.let { it.contains(UserRole.LOGGED) && it.contains(UserRole.GUEST) } == true) {
            return ServiceLocator.currentUser()?.isSubscriber != true
        }
        // Otherwise every listed user state must hold for the current user
        return visibilityUserStates?.all {
            when (it) {
                UserRole.LOGGED -> {
                    // The logged state depends on whether hasGigyaId() reports an id, not on
                    // currentUser(). A list of [LOGGED, SUBSCRIBER] needs both conditions to hold.
                    hasGigyaId()
                }
                UserRole.GUEST -> {
                    !hasGigyaId()
                }
                UserRole.SUBSCRIBER -> {
                    (ServiceLocator.currentUser()?.isSubscriber == true)
                }
            }
        } ?: true
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Section> = object : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section {
                return Section(parcel)
            }

            override fun newArray(size: Int): Array<Section?> {
                return arrayOfNulls(size)
            }
        }
    }
}
