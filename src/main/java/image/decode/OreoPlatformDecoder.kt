/*
 * Adapts the pipeline's default platform decoder to the BitmapDecoder contract for API level 26
 * and up. The constructor converts the local options into the library's own options type and casts
 * the nullable buffer pool to the non-null type the base class expects. Both decode methods
 * forward to the base class's color-space-aware routines, and the sampled one uses its JPEG path.
 */
package image.decode

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.facebook.imageutils.BitmapUtil
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.platform.DefaultDecoder as PlatformDecoderBase
import java.nio.ByteBuffer
import androidx.core.util.Pools.Pool
import android.graphics.ColorSpace
import android.graphics.Rect
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.common.references.CloseableReference

@TargetApi(Build.VERSION_CODES.O)
class OreoPlatformDecoder(
    bitmapPool: BitmapPool,
    decodeBuffers: Pool<ByteBuffer?>,
    private val platformDecoderOptions: PlatformDecoderOptions
) : PlatformDecoderBase(bitmapPool, decodeBuffers as Pool<ByteBuffer>,
    com.facebook.imagepipeline.platform.PlatformDecoderOptions(platformDecoderOptions.decodeBufferPooling, platformDecoderOptions.bitmapPooling)), BitmapDecoder {

    override fun decodeImage(image: EncodedImage, bitmapConfig: Bitmap.Config, renderRegion: Rect?, colorSpace: ColorSpace?): CloseableReference<Bitmap?>? =
        decodeFromEncodedImageWithColorSpace(image, bitmapConfig, renderRegion, colorSpace) as CloseableReference<Bitmap?>?

    override fun decodeSampledImage(image: EncodedImage, bitmapConfig: Bitmap.Config, renderRegion: Rect?, sampleSize: Int, colorSpace: ColorSpace?): CloseableReference<Bitmap?>? =
        decodeJPEGFromEncodedImageWithColorSpace(image, bitmapConfig, renderRegion, sampleSize, colorSpace) as CloseableReference<Bitmap?>?

    override fun getBitmapSize(w: Int, h: Int, options: BitmapFactory.Options): Int {
        // When the options carry no output config, the size is counted as ARGB_8888, for example
        // 100x100 gives 40,000 bytes at four bytes per pixel.
        val config = options.outConfig ?: Bitmap.Config.ARGB_8888
        return BitmapUtil.getSizeInByteForBitmap(w, h, config)
    }
}
