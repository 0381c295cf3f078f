// Stand-in for the OneSignal push SDK, which no registry serves.
package com.onesignal.inAppMessages

/** What a tap on an in-app message asked for. */
class InAppMessageClickResult(val actionId: String?, val url: String?)

class InAppMessageClickEvent(val result: InAppMessageClickResult)

fun interface IInAppMessageClickListener {
    fun onClick(event: InAppMessageClickEvent)
}

/** In-app messages: the triggers that select them, pausing, and taps on them. */
interface IInAppMessagesManager {
    var paused: Boolean
    val triggers: Map<String, String>

    fun addTrigger(key: String, value: String)

    fun addClickListener(listener: IInAppMessageClickListener)
}
