/*
 * Suspending Retrofit calls read and write the settings; an HTTP error status returns a Response
 * rather than throwing, so check isSuccessful.
 */
package com.lorriro.smart.webservice.verano

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface VeranoService {

    /**
     * id fills the {userAssetsId} path segment.
     */
    @GET("v1/verano/settings/{userAssetsId}")
    suspend fun getVeranoSettings(
        @Path("userAssetsId") id: Int
    ): Response<VeranoSettingsResponse>

    @POST("v1/verano/settings")
    suspend fun updateVeranoSettings(
        @Body veranoUpdateRequest: VeranoUpdateRequest
    ): Response<VeranoUpdateResponse>
}
