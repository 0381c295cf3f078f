/*
 * Flattens nested iterators in depth-first pre-order: after next returns an element, mapper's
 * non-empty iterator for it is entered before that element's siblings.
 */
package R

class FlatIterator<T>(
        private var current: Iterator<T>,
        private val mapper: (T) -> Iterator<T>?
): Iterator<T> {
    private val stack = mutableListOf<Iterator<T>>()

    private fun advance(v: T) {
        val nextIter = mapper(v)
        if(nextIter?.hasNext() == true) {
            stack.add(current)
            current = nextIter
        }
        else {
            // Pop exhausted parents so hasNext, which checks only current, sees the remaining
            // siblings.
            while(!current.hasNext() && stack.isNotEmpty()) {
                current = stack.last()
                stack.removeLast()
            }
        }
    }

    override fun hasNext(): Boolean = current.hasNext()

    override fun next(): T {
        val v = current.next()
        advance(v)
        return v
    }
}
