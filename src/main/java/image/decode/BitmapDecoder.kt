/*
 * Contract for turning an encoded image into a closeable bitmap reference, optionally limited to a
 * render region and color space; the sampled variant also takes a sample size.
 */
package image.decode

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.Rect
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.EncodedImage

interface BitmapDecoder {

    fun decodeImage(
        image: EncodedImage,
        bitmapConfig: Bitmap.Config,
        renderRegion: Rect?,
        colorSpace: ColorSpace?
    ): CloseableReference<Bitmap?>?

    fun decodeSampledImage(
        image: EncodedImage,
        bitmapConfig: Bitmap.Config,
        renderRegion: Rect?,
        sampleSize: Int,
        colorSpace: ColorSpace?
    ): CloseableReference<Bitmap?>?
}
