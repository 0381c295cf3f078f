/*
 * Lists three edge placements: off screen, at the end, or at the start.
 */
package com.solmevo.repubblica.ui

internal enum class EdgePosition {
    OFFSCREEN,
    END,
    START
}
