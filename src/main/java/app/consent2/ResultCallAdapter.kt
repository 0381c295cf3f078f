/*
 * Retrofit call adapter that reports resultType as the body type to decode and wraps each adapted
 * call in a ResultCall carrying paramType and the coroutine scope.
 */
package app.consent2

import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

internal class ResultCallAdapter<T>(
    private val resultType: Type,
    private val paramType: Type,
    private val coroutineScope: CoroutineScope
) : CallAdapter<T, Call<Result<T>>> {

	override fun responseType(): Type = this.resultType

	override fun adapt(call: Call<T>): Call<Result<T>> = ResultCall(call, this.paramType, this.coroutineScope)
}
