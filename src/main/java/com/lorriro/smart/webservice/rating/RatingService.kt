package com.lorriro.smart.webservice.rating

import vk.a0_2 as Response
import xk.a_2 as Body
import xk.f_2 as GET
import xk.o_2 as POST

/**
 * All three calls share RatingResponse and its showInAppRating flag.
 */
interface RatingService {
    @GET("v1/user/rating")
    suspend fun isRated(): Response<RatingResponse>

    @POST("v1/user/rating/submit")
    suspend fun submit(@Body request: RatingRequest): Response<RatingResponse>

    /**
     * Sends no request body.
     */
    @POST("v1/user/rating/notNow")
    suspend fun notNow(): Response<RatingResponse>
}
