package app.network

import com.solmevo.repubblica.network.models.BindDeviceRequest
import com.solmevo.repubblica.network.models.BindResponse
import com.solmevo.repubblica.network.models.CheckUserBindResponse
import com.solmevo.repubblica.network.models.CookieAwareResponse
import com.solmevo.repubblica.network.models.TransactionRequest
import com.solmevo.repubblica.network.models.UnbindResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The device and profile back-end: bind, session check, back-office cookies, purchases. */
interface ProfileDeviceApi {
    @POST("bind")
    suspend fun bindDeviceToProfile(@Body body: BindDeviceRequest): Result<Unit>

    @POST("check-user-bind")
    suspend fun checkUserBind(@Body body: BindDeviceRequest): Result<CheckUserBindResponse>

    /** The answer is built from the response's Set-Cookie headers by the Result call adapter. */
    @GET("login4backoffice")
    suspend fun login4Backoffice(): Result<CookieAwareResponse>

    @POST("unbind")
    suspend fun unbindDeviceFromProfile(@Body body: BindDeviceRequest): Result<UnbindResponse>

    @POST("transactions")
    suspend fun googleTransaction(@Body transactionRequest: TransactionRequest): Result<Unit>

    /** Authorises the device for an edition of the newspaper. */
    @POST("login")
    suspend fun login(@Body body: BindDeviceRequest): Result<BindResponse>
}
