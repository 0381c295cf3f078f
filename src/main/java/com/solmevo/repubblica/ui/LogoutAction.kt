/*
 * Wraps MainActivity.logout as a no-argument function, so invoking the object calls it.
 */
package com.solmevo.repubblica.ui

class LogoutAction(private val receiver: MainActivity) : () -> Unit {
    fun invokeDoLogout() {
        receiver.logout()
    }
    override fun invoke() = invokeDoLogout()
}
