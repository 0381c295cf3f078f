package image.decode

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.facebook.imageutils.BitmapUtil
import image.pool.BitmapPool
import java.nio.ByteBuffer
import util.pool.Pool

@TargetApi(Build.VERSION_CODES.O)
class OreoPlatformDecoder(
    bitmapPool: BitmapPool,
    decodeBuffers: Pool<ByteBuffer?>,
    private val platformDecoderOptions: PlatformDecoderOptions
) : PlatformDecoderBase(bitmapPool, decodeBuffers, platformDecoderOptions) {

    /**
     * The size follows the config the decode targets. A missing outConfig counts as ARGB_8888 (4
     * bytes per pixel), so 100x50 gives 20000 bytes.
     */
    override fun getSizeInBytes(w: Int, h: Int, options: BitmapFactory.Options): Int {
        val config = options.outConfig ?: Bitmap.Config.ARGB_8888
        return BitmapUtil.getSizeInByteForBitmap(w, h, config)
    }
}
