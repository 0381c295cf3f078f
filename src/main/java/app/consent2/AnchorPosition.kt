/*
 * Names three anchor points: the center and two opposite corners.
 */
package app.consent2

enum class AnchorPosition {
    CENTER,
    TOP_LEFT,
    BOTTOM_RIGHT
}
