package app.bind

import retrofit2.HttpException
import retrofit2.Response

/** The bind service refused this device: [errorCode] is its HTTP status, matched to a BindErrorKind. */
class BindException(response: Response<*>) : HttpException(response) {
    val errorCode: Int get() = code()
}

/** A refused bind call as a BindException; other failures stay as they are. */
fun Throwable.asBindException(): Throwable =
    (this as? HttpException)?.response()?.let(::BindException) ?: this
