/*
 * Unchecked exception carrying only a message, with no cause attached.
 */
package app.errors

class SdkException(message: String) : RuntimeException(message)
