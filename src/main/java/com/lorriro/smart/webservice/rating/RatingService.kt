/*
 * Retrofit suspend endpoints that read, submit or defer a user rating; each returns the raw
 * Response, so callers check the HTTP code before reading its body.
 */
package com.lorriro.smart.webservice.rating

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface RatingService {
    @GET("v1/user/rating")
    suspend fun isRated(): Response<RatingResponse>

    @POST("v1/user/rating/submit")
    suspend fun submit(@Body request: RatingRequest): Response<RatingResponse>

    @POST("v1/user/rating/notNow")
    suspend fun notNow(): Response<RatingResponse>
}
