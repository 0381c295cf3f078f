/*
 * Two pooling switches, both off by default, passed on to the base decoder.
 */
package image.decode

class PlatformDecoderOptions(
    val decodeBufferPooling: Boolean = false,
    val bitmapPooling: Boolean = false
)
