@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.buffer

import okio.Buffer
import okio.Options
import okio.Segment
import okio.asUtf8ToByteArray
import okio.DEFAULT__new_UnsafeCursor

/** The bytes of the lowercase hex digits `0-9a-f`. */
internal val hexDigits: ByteArray = "0123456789abcdef".asUtf8ToByteArray()

internal fun Buffer.attachUnsafeCursor(unsafeCursor: Buffer.UnsafeCursor): Buffer.UnsafeCursor {
  val cursor = if (unsafeCursor === DEFAULT__new_UnsafeCursor) Buffer.UnsafeCursor() else unsafeCursor
  // A cursor may be attached to only one buffer at a time. Otherwise this throws
  // IllegalStateException.
  check(cursor.buffer == null) { "already attached to a buffer" }
  cursor.buffer = this
  cursor.readWrite = true
  return cursor
}

/**
 * Returns true if the bytes starting at `segmentPos` in `segment`, continuing into the following
 * segments, are equal to `bytes[bytesOffset..<bytesLimit]`.
 */
internal fun rangeEquals(
  segment: Segment,
  segmentPos: Int,
  bytes: ByteArray,
  bytesOffset: Int,
  bytesLimit: Int,
): Boolean {
  // Follows the segment chain with !!, so the caller must ensure that bytesLimit - bytesOffset
  // bytes are available from segmentPos.
  var s = segment
  var pos = segmentPos
  var limit = s.limit
  var data = s.data
  var i = bytesOffset
  while (i < bytesLimit) {
    if (pos == limit) {
      s = s.next!!
      data = s.data
      pos = s.pos
      limit = s.limit
    }
    if (data[pos] != bytes[i]) return false
    pos++
    i++
  }
  return true
}

/**
 * Reads the first [limit] bytes as a UTF-8 string and then consumes the line terminator that
 * follows them. When the byte just before [limit] is a carriage return, it is left out of the
 * string and consumed together with the terminator.
 */
internal fun Buffer.readUtf8Line(limit: Long): String = when {
  // For "ab\r\n" with limit 3, byte 2 is '\r', so "ab" is read and two bytes are skipped. A limit
  // of 0 reads "" and skips one byte.
  limit > 0 && this[limit - 1] == '\r'.code.toByte() -> {
    readUtf8(limit - 1L).also { skip(2) }
  }

  else -> {
    readUtf8(limit).also { skip(1) }
  }
}

/**
 * Walks the trie of [options] with the bytes at the head of this buffer and returns the index of
 * the option found. When no option matches, returns the index of the deepest prefix option that
 * was passed, or -1. When the buffer runs out before the trie does, returns -2 if
 * [selectArrayMap] is true and that prefix index otherwise. An empty buffer gives -2 or -1.
 */
internal fun Buffer.select(options: Options, selectArrayMap: Boolean = false): Int {
  // An empty buffer has no head segment.
  val head = this.head ?: return if (selectArrayMap) -2 else -1
  var s: Segment? = head
  var data = head.data
  var pos = head.pos
  var limit = head.limit
  val trie = options.trie
  var triePos = 0
  var prefixIndex = -1
  navigateTrie@ while (true) {
    // Each node starts with an opcode followed by a prefix index. A negative opcode scans that
    // many bytes, and a non-negative one selects among that many choices.
    val scanOrSelect = trie[triePos++]
    val possiblePrefixIndex = trie[triePos++]
    if (possiblePrefixIndex != -1) {
      prefixIndex = possiblePrefixIndex
    }
    // The buffer emptied at the end of the last step. This node's prefix index is recorded before
    // leaving.
    if (s == null) break@navigateTrie
    var nextStep: Int
    if (scanOrSelect < 0) {
      // Scan: each following byte must match the next trie entry.
      val scanEnd = triePos + scanOrSelect * -1
      while (true) {
        val c = data[pos++].toInt() and 0xff
        if (c != trie[triePos++]) return prefixIndex
        val scanComplete = triePos == scanEnd
        if (pos == limit) {
          // The segments form a ring, so getting back to head means no bytes are left.
          s = s!!.next!!
          pos = s.pos
          data = s.data
          limit = s.limit
          if (s === head) {
            if (!scanComplete) break@navigateTrie // The buffer ran out in the middle of the scan.
            s = null // The buffer ran out right at the end of the scan.
          }
        }
        if (scanComplete) {
          nextStep = trie[triePos]
          break
        }
      }
    } else {
      // Select: one byte picks one of the trie's choices.
      val c = data[pos++].toInt() and 0xff
      val selectEnd = triePos + scanOrSelect
      while (true) {
        if (triePos == selectEnd) return prefixIndex
        if (c == trie[triePos]) {
          // The results sit scanOrSelect entries after the choice bytes.
          nextStep = trie[triePos + scanOrSelect]
          if (pos == limit) {
            s = s!!.next!!
            pos = s.pos
            data = s.data
            limit = s.limit
            if (s === head) s = null // The buffer is exhausted.
          }
          break
        }
        triePos++
      }
    }
    // A non-negative step is an option index. A negative step is the negated trie position of the
    // next node.
    if (nextStep >= 0) return nextStep
    triePos = -nextStep
  }
  // Reached when the buffer ran out before the trie did.
  return if (selectArrayMap) -2 else prefixIndex
}
