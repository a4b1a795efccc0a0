/*
 * Declares Retrofit suspend calls for listing, sharing and deleting a user's products and their
 * shared users, each returning the raw Response so callers check status and body themselves.
 */
package com.lorriro.smart.webservice.product

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface MyProductService {
    companion object {
        /**
         * Ends at the query key, so callers append the flag, e.g. MY_PRODUCTS_URL + "true", and
         * pass the result to myProducts.
         */
        const val MY_PRODUCTS_URL = "v3/product/my-products?isAppLaunch="
    }

    @GET
    suspend fun myProducts(@Url isAppLaunch: String): Response<MyProductsResponse>

    @POST("v1/product/share-product")
    suspend fun shareProduct(@Body shareProductRequest: ShareProductRequest): Response<ShareProductResponse>

    @GET("v1/product/share-product/{userAssetsId}")
    suspend fun sharedUsersList(@Path("userAssetsId") userAssetsId: String): Response<SharedUsersListResponse>

    @DELETE("v1/product/{userAssetsId}")
    suspend fun deleteProduct(@Path("userAssetsId") userAssetsId: String): Response<DeleteProductResponse>

    @DELETE("v1/product/share-product/{sharedUserId}")
    suspend fun deleteSharedUser(@Path("sharedUserId") sharedUserId: String): Response<DeleteSharedUserResponse>
}
