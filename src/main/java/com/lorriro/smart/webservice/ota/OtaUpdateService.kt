/*
 * Retrofit suspend call that fetches the update entries from a URL chosen by the caller.
 */
package com.lorriro.smart.webservice.ota

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Url

interface OtaUpdateService {
    @GET
    suspend fun checkOtaUpdate(
        @Url modelCode: String
    ): Response<OtaUpdateResponse>
}
