/*
 * Holds a single process-wide mutable flag, false until some code sets it.
 */
package app.myhome

object LoadingFlag {
    var enabled = false
}
