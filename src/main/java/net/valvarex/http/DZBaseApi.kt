/*
 * Retrofit service for GET and POST calls to any URL, each returning a Result envelope, plus a
 * streamed download; one shared instance is built lazily through DZHttpBuilder.
 */
package net.valvarex.http

import net.valvarex.http.entity.Result
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Tag
import retrofit2.http.Url

interface DZBaseApi {
    @GET
    suspend fun getApi(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @Tag request: RequestBody
    ): Result<Any>

    @POST
    suspend fun postApi(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @Body request: RequestBody
    ): Result<Any>

    @GET
    @Streaming
    suspend fun download(@Url url: String): ResponseBody?

    companion object {
        @Volatile
        private var cachedInstance: DZBaseApi? = null

        // Double-checked locking: the volatile field is read without a lock, and only a miss
        // enters the lock and creates the instance.
        val instance: DZBaseApi
            get() = cachedInstance ?: synchronized(DZBaseApi::class.java) {
                cachedInstance
                    ?: DZHttpBuilder.create(DZBaseApi::class.java).also { cachedInstance = it }
            }
    }
}
