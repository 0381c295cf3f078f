// Stand-in for the Facebook SDK's callback types (the SDK is not served). Only what the share
// sheet calls.
package com.facebook

interface CallbackManager {
    object Factory {
        fun create(): CallbackManager = object : CallbackManager {}
    }
}

class FacebookException(message: String) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
