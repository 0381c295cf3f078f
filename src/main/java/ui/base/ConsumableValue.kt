package ui.base

/**
 * The following class defines a consumable event or value
 * from a state, basically consumable state
 */
class ConsumableValue<out T>(private val value: T) {
    private var consumed = false

    /**
     * The value is returned on the first call only. Every later call returns null.
     */
    fun consume(): T? = when (consumed) {
        true -> null
        false -> {
            consumed = true
            value
        }
    }
}
