package app.consent2

import java.lang.reflect.Type
import retrofit2.HttpException
import retrofit2.Response

internal fun <T : Any> Response<T>.unwrapResponse(paramType: Type): Result<Any?> =
    try {
        if (!isSuccessful) throw HttpException(this)

        // For Unit the body is ignored, so an empty successful response still succeeds.
        val body = if (paramType == Unit::class.java) Unit else body()
        if (body is Result<*>) body else Result.success(body)
    } catch (e: Exception) {
        Result.failure(e)
    }
