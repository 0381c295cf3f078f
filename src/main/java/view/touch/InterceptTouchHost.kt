/*
 * Implemented by containers that let a listener decide their touch interception.
 */
package view.touch

interface InterceptTouchHost {
    fun setOnInterceptTouchEventListener(listener: InterceptTouchListener)
}
