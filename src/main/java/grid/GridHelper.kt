package grid

import android.view.View

/**
 * A View with no id has View.NO_ID (-1), which is odd, so spanForView gives it a span of 1.
 */
object GridHelper {
    /**
     * Returns a span of 2 for even values and 1 for odd ones.
     */
    @JvmStatic
    fun spanForCount(count: Int): Int = if (count % 2 == 0) 2 else 1

    /**
     * Determines the span size for an item at the given position.
     */
    @JvmStatic
    fun gridSpan(position: Int, type: Int): Int {
        // Type -1 spans 2 only at even positions not ending in 1, else 1.
        // Any other type spans 2.
        return if (type == -1) {
            // Position 10 gives 2. Position 11 and any odd position give 1. Negative odd positions
            // also give 1.
            if (!endsInOne(position) && position % 2 == 0) 2 else 1
        } else 2
    }

    // Span derived from the view's id
    @JvmStatic
    fun spanForView(view: View): Int = spanForCount(view.id)

    /**
     * Kotlin % keeps the sign of the dividend, so -11 % 10 is -1 and negative positions never
     * match.
     */
    @JvmStatic
    fun endsInOne(position: Int) = position % 10 == 1
}
