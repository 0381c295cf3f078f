package app.consent2

import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

internal class ResultCallAdapter(
    private val resultType: Type,
    private val paramType: Type,
    private val coroutineScope: CoroutineScope
) : CallAdapter<Type, Call<Result<Type>>> {

	override fun responseType(): Type = this.resultType

	override fun adapt(call: Call<Type>): Call<Result<Type>> = ResultCall(call, this.paramType, this.coroutineScope)
}
