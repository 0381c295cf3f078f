// Part of the consent SDK stand-in: the listener that the SDK's notice web view (consent/webview,
// copied into the tree) tells of each event its page emits. The SDK registers its listeners in
// CmpScripts.listeners; the stand-in's dialog notice registers none.
package com.iubenda.iab

@Suppress("ClassName")
interface b_2 {
    /** The page reported an error. */
    fun a(message: String?)

    /** The page failed for good, or its script did not report ready in time. */
    fun b(message: String?)

    /** The notice was closed. */
    fun c()

    /** The page is ready. */
    fun d(param: String?)

    /** The user expressed a preference. */
    fun e(param: String?)

    /** The notice's second layer (the purposes) is shown. */
    fun f(param: String?)

    /** The page's start-up failed. */
    fun g(message: String?)

    /** The notice's banner is shown. */
    fun h(param: String?)
}
