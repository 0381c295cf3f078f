/*
 * Wraps a byte array in a ByteBuffer that shares the array's storage.
 */
package fetch.mapper

import coil.request.Options
import java.nio.ByteBuffer

class ByteArrayBufferMapper : Mapper<ByteArray, ByteBuffer> {

    override fun map(model: ByteArray, options: Options): ByteBuffer {
        return ByteBuffer.wrap(model)
    }
}
