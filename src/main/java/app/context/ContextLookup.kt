package app.context

import android.content.Context
import android.content.ContextWrapper

object ContextLookup {
    /**
     * Unwraps the [ContextWrapper] chain until a context of [clazz] is found,
     * or returns null when the chain ends or loops back on itself.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> findContextOfType(context: Context?, clazz: Class<out T>): T? {
        var ctx = context
        // isInstance is false for null, so a null context falls through to the else branch and
        // returns null.
        while (!clazz.isInstance(ctx)) {
            if (ctx is ContextWrapper) {
                val baseContext = ctx.baseContext
                // A wrapper whose base is itself would otherwise loop forever.
                ctx = if (baseContext === ctx) {
                    return null
                } else {
                    baseContext
                }
            } else {
                return null
            }
        }
        return ctx as T?
    }
}
