/*
 * Retrofit factory for service methods returning Call<Result<T>> or Deferred<Result<T>>. For other
 * return types it returns null. For a matching type it reads the inner T from Result and hands T's
 * type, raw class and the shared coroutine scope to the matching adapter. All adapters built by
 * one factory run on the scope given to create.
 */
package app.consent2

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import com.solmevo.repubblica.network.models.CookieAwareResponse
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class ResultCallAdapterFactory private constructor(private val coroutineScope: CoroutineScope) :
    CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {

        return when (getRawType(returnType)) {
            Call::class.java -> {
                // For Call<Result<User>>, bounded is Result<User> and the next lookup yields User.
                val bounded = getParameterUpperBound(0, returnType as ParameterizedType)

                // Returning null lets Retrofit try the next registered factory.
                if (getRawType(bounded) != Result::class.java) return null

                val paramType = getParameterUpperBound(0, bounded as ParameterizedType)

                val parameterClass = getRawType(paramType)

                // The inner T is both the converted response type and, as a raw class, what
                // unwrapResponse compares with Unit.
                // A CookieAwareResponse is read as the raw body, so its headers can be kept.
                val responseType = if (parameterClass == CookieAwareResponse::class.java) ResponseBody::class.java else paramType
                ResultCallAdapter<Any?>(responseType, parameterClass, coroutineScope)
            }
            Deferred::class.java -> {
                val bounded = getParameterUpperBound(0, returnType as ParameterizedType)

                if (getRawType(bounded) != Result::class.java) return null

                val paramType = getParameterUpperBound(0, bounded as ParameterizedType)

                val parameterClass = getRawType(paramType)

                // Here the inner type is passed unchanged as the response type.
                ResultDeferredCallAdapter<Any>(paramType, parameterClass, coroutineScope)
            }
            else -> null
        }
    }

    companion object {
        fun create(
            coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
        ) = ResultCallAdapterFactory(coroutineScope)
    }
}
