/*
 * Declares the user endpoints as Retrofit suspend functions. Each one returns a Response wrapper,
 * so an HTTP error status does not throw: callers check isSuccessful and read body() or
 * errorBody() themselves.
 */
package com.lorriro.smart.webservice.user

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserService {

    @POST("v1/user/verification-otp")
    suspend fun getVerificationOtp(
        @Body request: VerificationOtpRequest
    ): Response<VerifyResponse>

    @POST("v1/user/verify-otp")
    suspend fun verifyOtp(
        @Body request: VerifyOtpRequest
    ): Response<VerifyResponse>

    @GET("v1/user/profile")
    suspend fun getProfile(): Response<ProfileResponse>

    @PUT("v1/user/profile")
    suspend fun updateProfile(
        @Body request: ProfileUpdateRequest
    ): Response<ProfileUpdateResponse>

    @POST("v1/user/profile-image")
    suspend fun uploadProfileImage(
        @Body request: ProfileImageUploadRequest
    ): Response<ImageUploadResponse>

    /**
     * The addressId fills the {id} path segment, so 42 produces DELETE v1/user/address/42,
     * resolved against the Retrofit base URL.
     */
    @DELETE("v1/user/address/{id}")
    suspend fun deleteAddress(
        @Path("id") addressId: Int
    ): Response<DeleteAddressResponse>

    @DELETE("v1/user/alternate-number")
    suspend fun deleteAlternateNumberResponse(
    ): Response<DeleteAlternateNumberResponse>
}
