package ui.base

import com.solmevo.repubblica.network.models.Page

/**
 * Comparator to sort menu pages by their display order
 */
class MenuOrderComparator : Comparator<Page> {
    override fun compare(m1: Page, m2: Page): Int {
        // Sorts ascending by displayOrderId; pages with equal values keep their input order under
        // sortedWith.
        return compareValues(m1.displayOrderId, m2.displayOrderId)
    }
}
