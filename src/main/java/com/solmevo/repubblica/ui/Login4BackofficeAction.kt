/*
 * Wraps MainActivity.refreshUser as a no-argument function, so invoking the object runs that call.
 */
package com.solmevo.repubblica.ui

class Login4BackofficeAction(private val receiver: MainActivity) : () -> Unit {
    fun invokeDoLogin4backoffice() {
        receiver.refreshUser()
    }
    override fun invoke() = invokeDoLogin4backoffice()
}
