@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.buffer

import okio.Buffer
import okio.ByteString

internal val hexChars: CharArray = charArrayOf(
  '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

internal fun utf8Size(bs: ByteArray, index: Int): Int = computeUtf8Size(bs, index)

internal fun hexDigitValue(c: Char): Int = parseHexDigit(c)

/**
 * Returns the number of UTF-16 chars taken by the first [index] code points of [bs], or -1 when a
 * malformed sequence, a control character other than `\n` and `\r`, or U+FFFD comes first.
 */
private fun computeUtf8Size(bs: ByteArray, index: Int): Int {
  // index counts code points, and the result is their UTF-16 length. For "aé😀" with index 3, the
  // result is 1 + 1 + 2 = 4.
  val length = bs.size
  var i = 0
  var charIndex = 0
  var out = 0
  while (i < length) {
    val b0 = bs[i].toInt()
    if (b0 >= 0) {
      // The index is checked before validation, so the code point at index itself is never
      // examined.
      val charIndexIndex = charIndex++
      if (charIndexIndex == index) return out
      // 0xxxxxxx
      val codePoint = b0
      when {
        (codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0 until 0x20 || codePoint in 0x7f until 0xa0)) || codePoint == 0xfffd -> {
          return -1
        }
      }
      out += if (codePoint < 0x10000) 1 else 2
      i++
      while (i < length) {
        val b1 = bs[i].toInt()
        if (b1 < 0) break
        i++

        val charIndexIndex = charIndex++
        if (charIndexIndex == index) return out
        // 0xxxxxxx
        val codePoint = b1
        when {
          (codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0 until 0x20 || codePoint in 0x7f until 0xa0)) || codePoint == 0xfffd -> {
            return -1
          }
        }
        out += if (codePoint < 0x10000) 1 else 2
      }
    } else if (b0 shr 5 == -0x2) {
      if (i + 1 >= length) {
        if (charIndex == index) return out
        return -1 // b0 is a 2-byte character, but there's not enough data. Treat this as an error.
      }

      val b1 = bs[i + 1].toInt()
      if (b1 and 0xc0 != 0x80) {
        if (charIndex == index) return out
        return -1 // Expected two UTF-8 bytes.
      }

      // The xor removes the lead and continuation marker bits, so 0xC3 0xA9 gives 0xE9.
      val codePoint = (b0 shl 6) xor (b1 xor 0xf80)
      // Overlong encodings are rejected.
      if (codePoint < 0x80) {
        if (charIndex == index) return out
        return -1 // UTF-8 should have used only one byte.
      }

      val charIndexIndex = charIndex++
      if (charIndexIndex == index) return out
      when {
        (codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0 until 0x20 || codePoint in 0x7f until 0xa0)) || codePoint == 0xfffd -> {
          return -1
        }
      }
      out += if (codePoint < 0x10000) 1 else 2

      i += 2
    } else if (b0 shr 4 == -0x2) {
      if (i + 2 >= length) {
        if (charIndex == index) return out
        return -1 // b0 is a 3-byte character, but there's not enough data. Treat this as an error.
      }

      val b1 = bs[i + 1].toInt()
      if (b1 and 0xc0 != 0x80) {
        if (charIndex == index) return out
        return -1 // Expected three UTF-8 bytes.
      }

      val b2 = bs[i + 2].toInt()
      if (b2 and 0xc0 != 0x80) {
        if (charIndex == index) return out
        return -1 // Expected three UTF-8 bytes.
      }

      val codePoint = (b0 shl 12) xor (b2 xor 0xfffe1f80.toInt() xor (b1 shl 6))
      if (codePoint < 0x800) {
        if (charIndex == index) return out
        return -1 // UTF-8 should have used fewer bytes.
      }

      if (codePoint in 0xd800..0xdfff) {
        if (charIndex == index) return out
        return -1 // UTF-16 surrogates are not allowed in UTF-8.
      }

      val charIndexIndex = charIndex++
      if (charIndexIndex == index) return out
      when {
        (codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0 until 0x20 || codePoint in 0x7f until 0xa0)) || codePoint == 0xfffd -> {
          return -1
        }
      }
      out += if (codePoint < 0x10000) 1 else 2

      i += 3
    } else if (b0 shr 3 == -0x2) {
      if (i + 3 >= length) {
        if (charIndex == index) return out
        return -1 // b0 is a 4-byte character, but there's not enough data. Treat this as an error.
      }

      val b1 = bs[i + 1].toInt()
      if (b1 and 0xc0 != 0x80) {
        if (charIndex == index) return out
        return -1 // Expected four UTF-8 bytes.
      }

      val b2 = bs[i + 2].toInt()
      if (b2 and 0xc0 != 0x80) {
        if (charIndex == index) return out
        return -1 // Expected four UTF-8 bytes.
      }

      val b3 = bs[i + 3].toInt()
      if (b3 and 0xc0 != 0x80) {
        if (charIndex == index) return out
        return -1 // Expected four UTF-8 bytes.
      }

      val codePoint = (b0 shl 18) xor (b3 xor 0x381f80 xor (b2 shl 6) xor (b1 shl 12))
      if (codePoint > 0x10ffff) {
        if (charIndex == index) return out
        return -1 // Unicode does not encode values above 0x10ffff.
      }

      if (codePoint in 0xd800..0xdfff) {
        if (charIndex == index) return out
        return -1 // UTF-16 surrogates are not allowed in UTF-8.
      }

      // A 4-byte sequence must encode a value of at least 0x10000.
      if (codePoint < 0x10000) {
        if (charIndex == index) return out
        return -1 // UTF-8 should have used fewer bytes.
      }

      val charIndexIndex = charIndex++
      if (charIndexIndex == index) return out
      when {
        (codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0 until 0x20 || codePoint in 0x7f until 0xa0)) || codePoint == 0xfffd -> {
          return -1
        }
      }
      out += if (codePoint < 0x10000) 1 else 2

      i += 4
    } else {

      // Reached for a stray continuation byte or an invalid lead byte.
      if (charIndex == index) return out
      return -1 // b0 must either be a 2, 3, or 4 byte character start, or an ASCII character.
    }
  }
  // An index at or past the code point count yields the whole UTF-16 length.
  return out
}

internal inline fun ByteString.writeRange(buffer: Buffer, startIndex: Int, endIndex: Int) {
  buffer.write(internalArray(), startIndex, endIndex - startIndex)
}

/** Returns the digit's numeric value.  Errors on failure. */
private fun parseHexDigit(c: Char): Int {
  // Accepts both uppercase and lowercase hex digits.
  return when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> {
      throw IllegalArgumentException("Unexpected hex digit: $c")
    }
  }
}
