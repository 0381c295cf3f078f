/*
 * Builds the pipeline's decoder by taking the bitmap pool from the pool factory, choosing a source
 * of decode buffers, and wrapping both in an OreoPlatformDecoder with the given options.
 */
package image.decode

import com.facebook.common.memory.DecodeBufferHelper
import com.facebook.imagepipeline.memory.PoolFactory
import java.nio.ByteBuffer
import androidx.core.util.Pools.Pool
import androidx.core.util.Pools.SynchronizedPool as SizedPool

object PlatformDecoderFactory {

    @JvmStatic
    fun createBitmapDecoder(
        poolFactory: PoolFactory,
        isDownsampleIntActualSizeEnabled: Boolean,
        isNewImageDecodeBufferUsageEnabled: Boolean,
        platformDecoderOptions: PlatformDecoderOptions,
    ): BitmapDecoder {
        val bitmapPool = poolFactory.bitmapPool
        val decodeBuffers = createDecodeBuffers(poolFactory, isNewImageDecodeBufferUsageEnabled)
        return OreoPlatformDecoder(bitmapPool, decodeBuffers, platformDecoderOptions)
    }

    @JvmStatic
    fun createDecodeBuffers(poolFactory: PoolFactory, isNewImageUsageEnabled: Boolean): Pool<ByteBuffer?> {
        // With the flag set, the shared helper instance serves as the buffer pool. Otherwise a
        // synchronized pool is sized to the flex byte-array pool's thread limit and filled up
        // front, so up to that many concurrent decodes can take a buffer without allocating.
        return if (isNewImageUsageEnabled) {
            DecodeBufferHelper.INSTANCE as Pool<ByteBuffer?>
        } else {
            val maxNumThreads = poolFactory.flexByteArrayPoolMaxNumThreads
            val directByteBufferPool = SizedPool<ByteBuffer?>(maxNumThreads)
            // Pre-fill the pool with one heap buffer per slot
            repeat(maxNumThreads) {
                directByteBufferPool.release(ByteBuffer.allocate(DecodeBufferHelper.getRecommendedDecodeBufferSize()))
            }
            directByteBufferPool
        }
    }
}
