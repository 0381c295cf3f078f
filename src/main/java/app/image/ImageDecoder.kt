package app.image

import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.QualityInfo

/**
 * Interface to decode an encoded image.
 */
interface ImageDecoder {
    /**
     * Decode the given encoded image.
     *
     * @param encodedImage The encoded image to decode.
     */
    fun decode(
        encodedImage: EncodedImage,
        sampleSize: Int,
        options: QualityInfo,
        listener: ImageDecodeOptions
    ): CloseableImage?
}
