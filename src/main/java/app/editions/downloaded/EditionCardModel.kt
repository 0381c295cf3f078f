/*
 * Holds one edition together with its selection state and optional callbacks for a small card,
 * with equality written out by hand. equals compares all eleven properties, so two models with the
 * same edition but different listener instances are unequal. hashCode looks only at the edition's
 * contentPackageId, and toString lists every property.
 */
package app.editions.downloaded

import android.view.View
import com.solmevo.repubblica.network.models.Edition
import dropdown.EditionDropdownItem

/**
 * Class containing information to present a Nespaper UI model in a small card.
 */
data class EditionCardModel(
    val edition: Edition,
    val isChecked: Boolean = false,
    val isCheckable: Boolean = false,
    val isChecking: Boolean = false,
    val onOpenClickListener: ((Edition) -> Unit)? = null,
    val onCheckedChangeListener: ((EditionCardModel, Boolean) -> Unit)? = null,
    val spinnerEditionList: List<EditionDropdownItem>? = null,
    val onEditionSelected: ((Edition) -> Unit)? = null,
    val onItemCreated: ((Double) -> Unit)? = null,
    val itemWidth: Int? = null,
    val onAddTooltip: ((View) -> Unit)? = null) {

    /**
     * Checks the eleven properties in declaration order and returns false at the first difference.
     * A newly created lambda never equals another lambda instance, so rebuilding a model with
     * fresh listener lambdas makes it unequal to the old one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditionCardModel) return false

        if (edition != other.edition) return false
        if (isChecked != other.isChecked) return false
        if (isCheckable != other.isCheckable) return false
        if (isChecking != other.isChecking) return false
        if (onOpenClickListener != other.onOpenClickListener) return false
        if (onCheckedChangeListener != other.onCheckedChangeListener) return false
        if (spinnerEditionList != other.spinnerEditionList) return false
        if (onEditionSelected != other.onEditionSelected) return false
        if (onItemCreated != other.onItemCreated) return false
        if (itemWidth != other.itemWidth) return false
        if (onAddTooltip != other.onAddTooltip) return false

        return true
    }

    /**
     * Uses only edition.contentPackageId, or 0 when it is null, so models for the same package
     * share a hash whatever their other fields hold; for example, isChecked true and false give
     * the same value.
     */
    override fun hashCode(): Int {
        return edition.contentPackageId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NewspaperSmallUiModel(edition=$edition, isChecked=$isChecked, isCheckable=$isCheckable, " +
                "isChecking=$isChecking, onOpenClickListener=$onOpenClickListener, " +
                "onCheckedChangeListener=$onCheckedChangeListener, spinnerEditionList=$spinnerEditionList, " +
                "onEditionSelected=$onEditionSelected, onItemCreated=$onItemCreated, itemWidth=$itemWidth, " +
                "onAddTooltip=$onAddTooltip)"
    }
}
