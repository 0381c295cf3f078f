/*
 * Mutable holder for an image zoom state: scale, focus point and optional scale type.
 */
package app.consent2

import android.widget.ImageView

data class ZoomVariables(
    var scale: Float,
    var focusX: Float,
    var focusY: Float,
    var scaleType: ImageView.ScaleType?
)
