package app.image

import f5.b_2
import l5.d_2
import l5.g_2
import l5.l_2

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
        encodedImage: g_2,
        sampleSize: Int,
        options: l_2,
        listener: b_2
    ): d_2?
}
