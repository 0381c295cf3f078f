package com.solmevo.repubblica

import core.noConnection

/** The offline flag the home screen reads and writes; the same one NoConnectionFragment keeps. */
object ToolMessages {
    fun isOffline(): Boolean = noConnection

    fun setIsOffline(value: Boolean) {
        noConnection = value
    }
}
