/*
 * Retrofit endpoints: GET fetches the calculator configuration, and POST sends an
 * EnquiryFormRequest body; both suspend and return Response, so callers check HTTP success
 * themselves.
 */
package com.lorriro.smart.webservice.calculator

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface OnGridSolarCalculatorService {

    @GET("v1/calculator/solar/configuration")
    suspend fun requestStateList(): Response<ConfigurationDetails>

    @POST("v1/calculator/solar/enquiry")
    suspend fun submitEnquiryDetails(@Body request: EnquiryFormRequest): Response<EnquiryFormResponse>

}
