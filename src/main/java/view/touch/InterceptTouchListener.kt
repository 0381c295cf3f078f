/*
 * Callback that decides whether a view group intercepts a given motion event.
 */
package view.touch

import android.view.MotionEvent
import android.view.ViewGroup

interface InterceptTouchListener {
    fun onInterceptTouchEvent(viewGroup: ViewGroup, motionEvent: MotionEvent): Boolean
}
