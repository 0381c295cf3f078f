package app.api

/** What the back-end answers when a call fails with an explanation for the user. */
object ApiResponse {

    class ErrorJson(val title: String? = null, val message: String? = null, val buttonText: String? = null)

    /** A failed call whose [error] the user is shown. */
    class ApiException(val error: ErrorJson?) : Exception(error?.message)
}
