package com.ixtazo.android_sdk_v2.fendenex.jsfunction.openPublication

import app.network.gigya.PublicationCallbacks

/** The callbacks of each open publication's reader, by the container it was opened into. */
object OpenPublicationRegistry {
    private val callbacks = mutableMapOf<Int, PublicationCallbacks>()

    fun register(containerId: Int, callback: PublicationCallbacks) {
        callbacks[containerId] = callback
    }

    fun notifyClosed(containerId: Int) {
        callbacks.remove(containerId)
    }

    /** The callbacks of the readers now open. */
    fun openCallbacks(): List<PublicationCallbacks> = callbacks.values.toList()
}
