/*
 * Coil transformation that scales the input bitmap to cover the requested size while keeping its
 * aspect ratio. It centres the result horizontally and places it vertically by crop type. The
 * cache key includes the crop type, so each mode is cached separately.
 */
package app.consent2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import coil.size.Dimension
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.max

class CropTransformation(private val cropType: CropType = CropType.CENTER) :
    Transformation {

    override val cacheKey: String = "${this::class.java.name}-$cropType"

    enum class CropType {
        TOP,
        CENTER,
        BOTTOM;
    }

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // A non-pixel dimension falls back to the input's own size on that axis.
        val w = size.width.let { if (it is Dimension.Pixels) it.px else input.width }
        val h = size.height.let { if (it is Dimension.Pixels) it.px else input.height }
        val output = Bitmap.createBitmap(w, h, input.config ?: Bitmap.Config.ARGB_8888)
        output.setHasAlpha(true)

        // The larger ratio makes the image cover both axes; e.g. 100x200 into 100x100 gives scale
        // 1, dx 0, and dy 0 for TOP, -50 for CENTER, -100 for BOTTOM.
        val scale = max(w.toFloat() / input.width, h.toFloat() / input.height)
        val dx = (w - input.width * scale) / 2
        val dy = getPosition(h.toFloat(), input.height * scale)

        val target = RectF(dx, dy, dx + input.width * scale, dy + input.height * scale)
        Canvas(output).drawBitmap(input, null, target, null)
        return output
    }

    private fun getPosition(h: Float, bitmapHeight: Float): Float =
        when (cropType) {
            CropType.TOP -> 0f
            CropType.CENTER -> (h - bitmapHeight) / 2
            CropType.BOTTOM -> h - bitmapHeight
        }
}
