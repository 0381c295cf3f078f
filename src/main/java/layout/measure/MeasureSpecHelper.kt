/*
 * Converts Android measure specs into float sizes and Yoga measure modes, and converts pixel
 * results into density-independent units. Every helper is a pure static function on the companion,
 * so callers can use them in any order.
 */
package layout.measure

import android.view.View
import com.facebook.react.uimanager.PixelUtil
import com.facebook.yoga.YogaMeasureMode

/**
 * Translates Android [View.MeasureSpec] values into the sizes and [YogaMeasureMode]s
 * used when measuring with Yoga.
 */
internal interface MeasureSpecHelper {

    companion object {
        @JvmStatic
        fun maxSize(spec: Int): Float {
            // UNSPECIFIED has no bound, so the maximum is infinity. AT_MOST and EXACTLY both yield
            // the spec's size.
            return when (View.MeasureSpec.getMode(spec)) {
                View.MeasureSpec.UNSPECIFIED -> Float.POSITIVE_INFINITY
                else -> View.MeasureSpec.getSize(spec).toFloat()
            }
        }

        @JvmStatic
        fun exactSize(spec: Int): Float {
            // Only EXACTLY carries a fixed size, and every other mode yields 0.
            return when (View.MeasureSpec.getMode(spec)) {
                View.MeasureSpec.EXACTLY -> View.MeasureSpec.getSize(spec).toFloat()
                else -> 0F
            }
        }

        @JvmStatic
        fun measureMode(size: Float, deviceSize: Float): YogaMeasureMode {
            // When size equals deviceSize the mode is EXACTLY, which includes the case where both
            // are infinite. Otherwise an infinite deviceSize gives UNDEFINED and a finite one
            // gives AT_MOST, so size 100 with deviceSize 300 is AT_MOST.
            return when (size) {
                deviceSize -> YogaMeasureMode.EXACTLY
                else -> when {
                    deviceSize.isInfinite() -> YogaMeasureMode.UNDEFINED
                    else -> YogaMeasureMode.AT_MOST
                }
            }
        }

        @JvmStatic
        fun roundValue(originalValue: Float, roundedValue: Float): Float {
            // An infinite roundedValue stays infinity unless it equals originalValue. In that case
            // it goes through PixelUtil.toDIPFromPixel like finite values.
            return when (originalValue) {
                roundedValue -> PixelUtil.toDIPFromPixel(roundedValue)
                else -> when {
                    roundedValue.isInfinite() -> Float.POSITIVE_INFINITY
                    else -> PixelUtil.toDIPFromPixel(roundedValue)
                }
            }
        }
    }
}
