/*
 * Declares a listener with a no-argument completion method and a failure method that receives an
 * error string.
 */
package app.contentmanagement

interface Callback {
    fun onComplete()
    fun onFailure(error: String)
}
