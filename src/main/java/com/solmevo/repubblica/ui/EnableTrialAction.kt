/*
 * Wraps MainActivity.requestTrialActivation as a no-argument function, so invoking the object runs
 * that call.
 */
package com.solmevo.repubblica.ui

class EnableTrialAction(private val receiver: MainActivity) : () -> Unit {
    fun invokeDoEnableTrial() {
        receiver.requestTrialActivation()
    }
    override fun invoke() = invokeDoEnableTrial()
}
