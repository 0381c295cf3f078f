/*
 * Adapts a Retrofit Call into a Deferred<Result<T>> that a coroutine in the given scope completes.
 * HTTP errors and other failures become Result.failure rather than exceptions.
 */
package app.consent2

import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.awaitResponse

internal class ResultDeferredCallAdapter<T : Any>(
    private val resultType: Type,
    private val paramType: Type,
    private val coroutineScope: CoroutineScope
) : CallAdapter<T, Deferred<Result<T>>> {
    override fun responseType() = resultType

    override fun adapt(call: Call<T>): Deferred<Result<T>> {
        val deferred = CompletableDeferred<Result<T>>()
        // Cancelling the returned Deferred also cancels the HTTP call; the isCanceled check avoids
        // cancelling it a second time.
        deferred.invokeOnCompletion { if (deferred.isCancelled && !call.isCanceled) call.cancel() }

        coroutineScope.launch {
            try {
                // unwrapResponse turns non-success responses and body errors into failures; the
                // catch below covers exceptions thrown while awaiting the response.
                deferred.complete(call.awaitResponse().unwrapResponse(paramType) as Result<T>)
            } catch (e: Exception) {
                deferred.complete(Result.failure(e))
            }
        }

        return deferred
    }
}
