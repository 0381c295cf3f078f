/*
 * Wraps a Retrofit call so its outcome arrives as a Kotlin Result rather than as an error.
 * Metadata, cancel and clone go straight to the wrapped call, while execute and enqueue convert
 * the response through unwrapResponse using the stored paramType.
 */
package app.consent2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse
import java.lang.reflect.Type

class ResultCall<T>(
	private val proxy: Call<T>,
	private val paramType: Type,
	private val coroutineScope: CoroutineScope
) : Call<Result<T>> {

	override fun request(): Request = proxy.request()

	override fun isExecuted(): Boolean = proxy.isExecuted

	override fun isCanceled(): Boolean = proxy.isCanceled

	override fun timeout(): Timeout = proxy.timeout()

	/**
	 * Exceptions from proxy.execute propagate to the caller here, unlike enqueue, which turns them
	 * into failures.
	 */
	override fun execute(): Response<Result<T>> = Response.success(toResult(proxy.execute(), paramType))

	override fun cancel() {
		proxy.cancel()
	}

	override fun enqueue(callback: Callback<Result<T>>) {
		// Runs on the supplied scope. Any exception from the request or the conversion reaches
		// onResponse as a failed Result, so onFailure is never called.
		coroutineScope.launch {
			try {
				val response: Response<T> = proxy.awaitResponse()
				val result: Result<T> = toResult(response, paramType)
				callback.onResponse(this@ResultCall, Response.success(result))
			} catch (e: Exception) {
				callback.onResponse(this@ResultCall, Response.success(Result.failure(e)))
			}
		}
	}

	override fun clone(): Call<Result<T>> {
		// Cloning the proxy gives a fresh, unexecuted call wrapped with the same type and scope.
		val clonedCall: Call<T> = proxy.clone()
		return ResultCall(clonedCall, paramType, coroutineScope)
	}
}

@Suppress("UNCHECKED_CAST")
private fun <T> toResult(response: Response<T>, paramType: Type): Result<T> =
	response.unwrapResponse(paramType) as Result<T>
