/*
 * Declares the callbacks invoked when network connectivity returns or drops.
 */
package ui.base

interface ConnectivityListener {
    fun onConnected()
    fun onDisconnected()
}
