/*
 * Retrofit implements this as a suspending PUT that sends SessionRefreshRequest and returns
 * AccessTokenResponse.
 */
package com.lorriro.smart.webservice.session

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT

interface SessionRefreshService {

    /**
     * Wrapped in Response, so non-2xx statuses return instead of throwing.
     */
    @PUT("v1/user/access-token")
    suspend fun getAccessToken(
        @Body request: SessionRefreshRequest
    ): Response<AccessTokenResponse>
}
