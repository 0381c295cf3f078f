/*
 * Declares the content back-end's endpoints for Retrofit, as paths relative to the base URL its
 * Retrofit instance is built with. Every call suspends and returns a Result, which Retrofit yields
 * only through a call adapter that wraps both answers and failures, so callers branch on success
 * instead of catching.
 */
package app.network

import com.solmevo.repubblica.network.models.CommentResponse
import com.solmevo.repubblica.network.models.EditionResponse
import com.solmevo.repubblica.network.models.GiftRequest
import com.solmevo.repubblica.network.models.GiftResponse
import com.solmevo.repubblica.network.models.HourXHourResponse
import com.solmevo.repubblica.network.models.TabsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The content back-end: home tabs, newsstand editions and supplements, article lists, gifts. */
interface ContentService {
    @GET("cover-carousel")
    suspend fun getCoverCarousel(): Result<TabsResponse>

    @GET("editions")
    suspend fun getEditions(): Result<EditionResponse>

    @GET("supplements")
    suspend fun getEdicolaSupplements(): Result<EditionResponse>

    @GET("most-commented")
    suspend fun getMostCommented(): Result<CommentResponse>

    @GET("hour-by-hour")
    suspend fun getHourXHour(): Result<HourXHourResponse>

    /**
     * The only call with a body: the request object is serialized into the POST.
     */
    @POST("gift")
    suspend fun getGift(@Body body: GiftRequest): Result<GiftResponse>
}
