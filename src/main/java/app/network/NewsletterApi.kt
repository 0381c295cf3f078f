/*
 * Declares Retrofit endpoints that fetch and delete newsletter subscriptions, sending a jwt from
 * ServiceLocator, or an empty string when none is available.
 */
package app.network

import app.myhome.LoadingFlag
import com.solmevo.repubblica.network.models.NewsletterResponse
import core.ServiceLocator
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsletterApi {
    @GET("microservizi-user-newsletters/")
    suspend fun getNewsLetter(
        @Query("jwt") jwt: String = ServiceLocator.getJwt() ?: "",
        @Query("site") site: String = "repubblica",
        @Query("mode") mode: String? = if(LoadingFlag.enabled) "update" else null
    ): Result<NewsletterResponse>

    @DELETE("microservizi-user-newsletters/{unsubscribe_id}")
    suspend fun deleteNewsLetter(
        @Path("unsubscribe_id") unsubscribe_id: String,
        @Query("jwt") jwt: String = ServiceLocator.getJwt() ?: "",
        @Query("site") site: String = "repubblica"
    ): Result<NewsletterResponse>
}
