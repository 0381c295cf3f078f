package app.bind

import retrofit2.HttpException
import retrofit2.Response

/** The bind service refused this device: [errorCode] is its HTTP status, matched to a BindErrorKind. */
class BindException(response: Response<*>) : HttpException(response) {
    val errorCode: Int get() = code()
}
