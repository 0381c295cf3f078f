/*
 * Lists the states a gesture can be in, from idle to an animated zoom.
 */
package app.consent2

enum class GestureState {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
