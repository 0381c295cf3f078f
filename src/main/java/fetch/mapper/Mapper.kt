package fetch.mapper

import coil.request.Options

/**
 * An interface that compartmentalizes the logic to convert from one type [T] to [V].
 */
fun interface Mapper<in T : Any, out V : Any> {

    /**
     * Convert [model] into an object of type [V], or return `null` to indicate that [model]
     * cannot be handled.
     *
     * @param model The model to convert.
     * @param options The options used for the conversion.
     * @return A non-null object to be used as the converted data, or null if [model] is not handled.
     */
    fun map(model: T, options: Options): V?
}
