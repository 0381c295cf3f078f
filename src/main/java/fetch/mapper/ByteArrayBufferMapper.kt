package fetch.mapper

import W2.m_2
import java.nio.ByteBuffer

class ByteArrayBufferMapper : Mapper<ByteArray, ByteBuffer> {

    /**
     * Wraps without copying, so later writes to the array show in the buffer.
     */
    override fun map(model: ByteArray, options: m_2): ByteBuffer {
        return ByteBuffer.wrap(model)
    }
}
