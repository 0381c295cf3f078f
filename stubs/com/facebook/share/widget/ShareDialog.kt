// Stand-in for the Facebook SDK's share dialog (the SDK is not served): no Facebook app can be
// reached from here, so canShow answers false and nothing is shared.
package com.facebook.share.widget

import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareContent

class ShareDialog(private val fragment: Fragment) {
    private var callback: FacebookCallback<Sharer.Result>? = null

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<Sharer.Result>) {
        this.callback = callback
    }

    fun show(content: ShareContent) {
        callback?.onError(FacebookException("Facebook is not available"))
    }

    companion object {
        fun canShow(contentType: Class<out ShareContent>): Boolean = false
    }
}
