package app.collections

/**
 * Entry set that delegates [contains] and [remove] to [containsEntry] and [removeEntry].
 *
 * Inheritors are expected to override [containsEntry] and may override [removeEntry].
 */
public abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V>() : AbstractMutableSet<E>() {

    /**
     * Checks if the set contains a specific entry.
     */
    public abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    /**
     * Final, so every membership check goes through containsEntry.
     */
    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    /**
     * Removes an entry from this set.
     */
    public open fun removeEntry(entry: Map.Entry<*, *>): Boolean {
        // Erasure leaves this cast unchecked at runtime, so any entry reaches super.remove.
        @Suppress("UNCHECKED_CAST")
        return super.remove(entry as E)
    }

    /**
     * Final, so every removal goes through removeEntry.
     */
    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }
}
