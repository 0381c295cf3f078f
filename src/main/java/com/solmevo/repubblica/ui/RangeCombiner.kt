/*
 * Packs two longs into a Pair, in argument order, without checks.
 */
package com.solmevo.repubblica.ui

internal class RangeCombiner {
    suspend fun invokeRange(a: Long, b: Long): Pair<Long, Long> = Pair(a, b)
}
