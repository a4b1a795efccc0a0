/*
 * Declares Retrofit suspend endpoints for listing categories, looking up, submitting, configuring
 * and adding products, and for warranty images. Each call returns a Retrofit Response, so callers
 * can check the HTTP status and error body before reading the parsed body. Paths are relative to
 * the base URL set on the Retrofit instance that builds this interface.
 */
package com.lorriro.smart.webservice.product

import com.lorriro.smart.webservice.addproduct.AddProductRequest
import com.lorriro.smart.webservice.addproduct.AddProductResponse
import com.lorriro.smart.webservice.configuration.UpdateSsidNameRequest
import com.lorriro.smart.webservice.configuration.UpdateSsidNameResponse
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smart.webservice.configure.ConfigureProductResponse
import com.lorriro.smart.webservice.talvizo.ChangeIconAndNickNameRequest
import com.lorriro.smart.webservice.talvizo.ChangeIconNickNameResponse
import com.lorriro.smart.webservice.scan.ScanResponse
import com.lorriro.smart.webservice.user.ImageUploadResponse

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductService {
    @GET("v1/product/category")
    suspend fun productList(): Response<ProductModelResponse>

    @GET("v1/product/details")
    suspend fun scanProduct(@Query("qrCode") modelNo: String?, @Query("type") type: Int, @Query("categoryId") categoryId: Int?): Response<ScanResponse>

    @POST("v1/product/submit-to-crm")
    suspend fun connectProduct(@Body connectProductRequest: ConnectProductRequest): Response<ConnectProductResponse>

    /**
     * Uses PUT, while the other write calls here use POST.
     */
    @PUT("v1/product/configure")
    suspend fun configureProduct(@Body configureProductRequest: ConfigureProductRequest): Response<ConfigureProductResponse>

    /**
     * Retrofit URL-encodes nodeId before placing it in the path segment.
     */
    @POST("v1/product/update-switch-node/{nodeId}")
    suspend fun changeIconNickName(@Path("nodeId") nodeId: String, @Body changeIconAndNickNameRequest: ChangeIconAndNickNameRequest): Response<ChangeIconNickNameResponse>

    @POST("v1/update-ssidName")
    suspend fun updateSsidName(@Body updateSsidNameRequest: UpdateSsidNameRequest): Response<UpdateSsidNameResponse>

    @POST("v1/product/submit-product-details")
    suspend fun addProduct(@Body addProductRequest: AddProductRequest): Response<AddProductResponse>

    /**
     * Sends the image inside a converter-serialized request body rather than as a multipart part.
     */
    @POST("v1/product/image-upload")
    suspend fun uploadWarrantyImage(@Body warrantyImageUploadRequest: WarrantyImageUploadRequest): Response<ImageUploadResponse>

    /**
     * Reuses the request and response types of connectProduct against a different endpoint.
     */
    @POST("v1/product/verify-warranty-image-status")
    suspend fun verifyWarrantyImageStatus(@Body connectProductRequest: ConnectProductRequest): Response<ConnectProductResponse>

}
