/*
 * Tracks one view id whose touch events should be intercepted, plus one parent that is asked not
 * to intercept meanwhile. startInterception sets both and releases any earlier parent first, and
 * reset clears them. The interception check returns true only for the tracked id and for any
 * action other than up.
 */
package view.touch

import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewParent

class TouchInterceptController : InterceptTouchListener {

    // Id of the view whose touch events are intercepted, -1 when none
    @Volatile
    private var interceptViewId = -1

    private var lockedParent: ViewParent? = null

    private companion object

    fun reset() {
        interceptViewId = -1
        releaseParent()
    }

    fun startInterception(viewId: Int, viewParent: ViewParent?) {
        interceptViewId = viewId
        releaseParent()
        viewParent?.requestDisallowInterceptTouchEvent(true)
        lockedParent = viewParent
    }

    private fun releaseParent() {
        lockedParent?.requestDisallowInterceptTouchEvent(false)
        lockedParent = null
    }

    override fun onInterceptTouchEvent(view: ViewGroup, event: MotionEvent): Boolean {
        val viewId = interceptViewId
        // 1 is MotionEvent.ACTION_UP
        return viewId != -1 &&
            event.action != 1 &&
            view.id == viewId
    }
}
