/*
 * Declares Retrofit suspend endpoints for followed items, saved bookmarks and recommendations,
 * each wrapped in a Result. Every call defaults gigya_id to UserPreferences.getGigyaId() and
 * testata to a fixed value, and Kotlin evaluates these defaults again on each call. Each method
 * selects the operation through the action query value, so one path serves both listing and
 * editing: reads use GET and edits use POST with a request body.
 */
package app.network

import app.consent2.UserPreferences
import com.solmevo.repubblica.network.models.BookmarkResponse
import com.solmevo.repubblica.network.models.BookmarkedIdResponse
import com.solmevo.repubblica.network.models.EditBookmarkRequest
import com.solmevo.repubblica.network.models.EditFollowingRequest
import com.solmevo.repubblica.network.models.FollowingResponse
import com.solmevo.repubblica.network.models.SuggestionFollowingResponse
import com.solmevo.repubblica.network.models.SuggestionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MyHomeApi {
    /**
     * Lists followed items with action list, 100 per page, starting at page 0.
     */
    @GET("myhome-followed/")
    suspend fun getFollowing(
        @Query("gigya_id") gigya_id: String = UserPreferences.getGigyaId(),
        @Query("testata") testata: String = "repubblica",
        @Query("action") action: String = "list",
        @Query("size") size: Int = 100,
        @Query("page") page: Int = 0
    ): Result<FollowingResponse>

    /**
     * action has no default here, so the caller must name the bookmark operation sent with the
     * EditBookmarkRequest body.
     */
    @POST("myhome-saved/")
    suspend fun editBookmark(
        @Query("gigya_id") gigya_id: String = UserPreferences.getGigyaId(),
        @Query("testata") testata: String = "repubblica",
        @Query("action") action: String,
        @Body request: EditBookmarkRequest
    ): Result<Unit>

    /**
     * Uses the same path as getFollowing and differs only in action get and a page size of 15.
     */
    @GET("myhome-followed/")
    suspend fun getSuggestionsFollowing(
        @Query("gigya_id") gigya_id: String = UserPreferences.getGigyaId(),
        @Query("testata") testata: String = "repubblica",
        @Query("action") action: String = "get",
        @Query("size") size: Int = 15,
        @Query("page") page: Int = 0,
    ): Result<SuggestionFollowingResponse>

    @POST("myhome-followed/")
    suspend fun editFollowing(
        @Query("gigya_id") gigya_id: String = UserPreferences.getGigyaId(),
        @Query("testata") testata: String = "repubblica",
        @Query("action") action: String,
        @Body request: EditFollowingRequest
    ): Result<Unit>

    @GET("myhome-recommendations/")
    suspend fun getSuggestions(
        @Query("gigya_id") gigya_id: String = UserPreferences.getGigyaId(),
        @Query("testata") testata: String = "repubblica",
        @Query("action") action: String = "recommended"
    ): Result<SuggestionResponse>

    /**
     * size, page and type are nullable, and Retrofit leaves out a null query value, so type is
     * sent only when a caller gives it.
     */
    @GET("myhome-saved/")
    suspend fun getBookmark(
        @Query("gigya_id") gigya_id: String = UserPreferences.getGigyaId(),
        @Query("testata") testata: String = "repubblica",
        @Query("action") action: String = "list",
        @Query("size") size: Int? = 10,
        @Query("page") page: Int? = 0,
        @Query("type") type: String? = null
    ): Result<BookmarkResponse>

    /**
     * action id_list takes no paging parameters, unlike getBookmark.
     */
    @GET("myhome-saved/")
    suspend fun getIdBookmarkedList(
        @Query("gigya_id") gigya_id: String = UserPreferences.getGigyaId(),
        @Query("testata") testata: String = "repubblica",
        @Query("action") action: String = "id_list"
    ): Result<BookmarkedIdResponse>
}
