/*
 * Wraps MainActivity.checkSubscription as a no-argument function, so invoking the object runs that
 * call.
 */
package com.solmevo.repubblica.ui

class CheckUserBindAction(private val receiver: MainActivity) : () -> Unit {
    fun invokeDoCheckUserBind() {
        receiver.checkSubscription()
    }
    override fun invoke() = invokeDoCheckUserBind()
}
