/*
 * Retrofit interface for v1/feedback: the POST submits a SubmitSupportRequest body and the GET
 * lists submitted requests; both suspend and return the raw Response for status checks.
 */
package com.lorriro.smart.webservice.support

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SupportService {

    @POST("v1/feedback")
    suspend fun submitSupportRequest(
        @Body submitSupportRequest: SubmitSupportRequest
    ): Response<CreateSupportResponse>

    @GET("v1/feedback")
    suspend fun getAllSupportRequest(): Response<GetAllSubmittedSupportResponse>
}
