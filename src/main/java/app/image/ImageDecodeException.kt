package app.image

import l5.g_2

/**
 * Exception for decoding images, contains the encoded image to allow the
 * error to be handled.
 */
class ImageDecodeException(
    message: String?,
    val encodedImage: g_2
) : RuntimeException(message)
