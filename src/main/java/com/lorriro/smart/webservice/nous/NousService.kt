/*
 * Retrofit interface for the device service: subscribing a device, reading its info status,
 * publishing a topic and payload, and fetching an AC brand map from a URL the caller supplies.
 */
package com.lorriro.smart.webservice.nous

import com.lorriro.smart.webservice.configuration.AcBrand

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface NousService {
    @GET("device/v2/subscribe/{serialNumber}/{productType}/{deviceCode}")
    suspend fun subscribe(@Path("serialNumber") serialNumber: String,
                  @Path("productType") productType: String,
                  @Path("deviceCode") deviceCode: String): Response<SubscribeResponse>

    @GET("device/info-status/{serialNumber}")
    suspend fun subscribeInfo(@Path("serialNumber") serialNumber: String): Response<InfoResponse>

    @POST("nous/device/publish")
    suspend fun publish(@Body request: PublishRequest): Response<StatusResponse>

    @GET
    suspend fun getAcManufactureList(@Url url: String?): Response<Map<String, AcBrand>>
}
