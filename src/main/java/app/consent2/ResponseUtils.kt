package app.consent2

import java.lang.reflect.Type
import com.solmevo.repubblica.network.models.CookieAwareResponse
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

internal fun <T> Response<T>.unwrapResponse(paramType: Type): Result<Any?> =
    try {
        if (!isSuccessful) throw HttpException(this)

        // For Unit the body is ignored, so an empty successful response still succeeds.
        // A CookieAwareResponse is built from the raw body and the Set-Cookie headers.
        val body = when (paramType) {
            Unit::class.java -> Unit
            CookieAwareResponse::class.java ->
                CookieAwareResponse((body() as ResponseBody?)?.string(), headers().values("Set-Cookie"), code())
            else -> body()
        }
        if (body is Result<*>) body else Result.success(body)
    } catch (e: Exception) {
        Result.failure(e)
    }
