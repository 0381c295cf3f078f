// Part of the consent SDK stand-in: one consent request (accept or reject, in consent/) that
// tells its caller when it is done.
package handler

interface ConsentHandler {
    fun request(listener: Callback)

    fun interface Callback {
        fun onComplete(handler: ConsentHandler)
    }
}
