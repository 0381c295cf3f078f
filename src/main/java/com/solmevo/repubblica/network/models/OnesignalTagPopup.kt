/*
 * Holds the four optional parts of a popup, a title and three label-action entries for the
 * description and the two buttons, in a plain class that supplies by hand the equals, hashCode and
 * toString a data class would generate. Parceling nests each part: writeToParcel writes a 1 or 0
 * presence flag and then lets the part write itself, and createFromParcel reads the flag and hands
 * the same parcel to that part's CREATOR, so the field order and each nested reader and writer
 * must stay in step.
 */
package com.solmevo.repubblica.network.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class OnesignalTagPopup(
    val title: LocalizedLabel? = null,
    val description: LocalizedLabelAction? = null,
    val positiveButton: LocalizedLabelAction? = null,
    val negativeButton: LocalizedLabelAction? = null
) : Parcelable, java.io.Serializable {
    /**
     * Compares all four fields with ==, so two popups are equal when each pair of fields is either
     * both null or equal by the part type's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnesignalTagPopup) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (positiveButton != other.positiveButton) return false
        if (negativeButton != other.negativeButton) return false

        return true
    }

    /**
     * Combines field hashes with the usual multiplier of 31, with null counting as 0, so it stays
     * consistent with equals; a popup whose fields are all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (positiveButton?.hashCode() ?: 0)
        result = 31 * result + (negativeButton?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OnesignalTagPopup(title=$title, description=$description, positiveButton=$positiveButton, negativeButton=$negativeButton)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is passed down unchanged to each nested writer.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (title != null) {
            dest.writeInt(1)
            title.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        if (description != null) {
            dest.writeInt(1)
            description.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        if (positiveButton != null) {
            dest.writeInt(1)
            positiveButton.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        if (negativeButton != null) {
            dest.writeInt(1)
            negativeButton.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnesignalTagPopup> = object : Parcelable.Creator<OnesignalTagPopup> {
            // Each nested CREATOR must read exactly what its writeToParcel wrote, or every later
            // flag is read from the wrong position.
            override fun createFromParcel(parcel: Parcel): OnesignalTagPopup {
                val title = if (parcel.readInt() != 0) {
                    LocalizedLabel.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val description = if (parcel.readInt() != 0) {
                    LocalizedLabelAction.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val positiveButton = if (parcel.readInt() != 0) {
                    LocalizedLabelAction.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val negativeButton = if (parcel.readInt() != 0) {
                    LocalizedLabelAction.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                return OnesignalTagPopup(title, description, positiveButton, negativeButton)
            }

            override fun newArray(size: Int): Array<OnesignalTagPopup?> {
                return arrayOfNulls(size)
            }
        }
    }
}
