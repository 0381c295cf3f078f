package image.decode

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.Rect
import image.encoded.EncodedImage

/**
 * Turns an EncodedImage into a Bitmap in the requested config. Only the second method takes an
 * explicit sampleSize.
 */
interface BitmapDecoder {

    /**
     * renderRegion and colorSpace are optional, and the result itself may be null.
     */
    fun decodeImage(
        image: EncodedImage,
        bitmapConfig: Bitmap.Config,
        renderRegion: Rect?,
        colorSpace: ColorSpace?
    ): z4.a_2<Bitmap?>?

    fun decodeSampledImage(
        image: EncodedImage,
        bitmapConfig: Bitmap.Config,
        renderRegion: Rect?,
        sampleSize: Int,
        colorSpace: ColorSpace?
    ): z4.a_2<Bitmap?>?
}
