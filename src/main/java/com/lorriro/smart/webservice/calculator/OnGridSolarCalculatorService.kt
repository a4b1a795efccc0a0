package com.lorriro.smart.webservice.calculator

import retrofit2.Response as a0_2

import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2

/**
 * Both calls suspend, so they must be called from a coroutine or another suspend function.
 */
interface OnGridSolarCalculatorService {

    @f_2("v1/calculator/solar/configuration")
    suspend fun requestStateList(): a0_2<ConfigurationDetails>

    @o_2("v1/calculator/solar/enquiry")
    suspend fun submitEnquiryDetails(@a_2 request: EnquiryFormRequest): a0_2<EnquiryFormResponse>

}
