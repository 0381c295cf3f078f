/*
 * Exception carrying a status code, optional response text and retry-after seconds.
 */
package app.errors

class ApiException(
	val statusCode: Int,
	val response: String? = null,
	val retryAfterSeconds: Int? = null
) : Exception()
