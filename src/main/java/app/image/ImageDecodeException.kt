package app.image

import com.facebook.imagepipeline.image.EncodedImage

/**
 * Exception for decoding images, contains the encoded image to allow the
 * error to be handled.
 */
class ImageDecodeException(
    message: String?,
    val encodedImage: EncodedImage
) : RuntimeException(message)
