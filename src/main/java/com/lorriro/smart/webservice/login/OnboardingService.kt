/*
 * Declares the Retrofit endpoints for OTP, login, sign-up, social login, password reset, logout
 * and profile deletion. Each is a suspend call returning Response, so non-2xx replies arrive as a
 * result rather than an exception and callers must check it. Paths resolve against the client's
 * base URL.
 */
package com.lorriro.smart.webservice.login

import com.lorriro.smart.webservice.forgot.ForgotPasswordRequest
import com.lorriro.smart.webservice.forgot.ForgotPasswordResponse
import com.lorriro.smart.webservice.signup.SignUpRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT

interface OnboardingService {

    @POST("v1/user/otp")
    suspend fun getOtp(
        @Body request: OtpRequest
    ): Response<OtpResponse>

    @POST("v1/user/login")
    suspend fun login(
        @Body request: LoginRequest
    ): Response<LoginResponse>

    @DELETE("v1/user/profile")
    suspend fun deactivate(
    ): Response<DeactivateResponse>

    /**
     * Answers with LoginResponse, the same shape login returns.
     */
    @POST("v1/user/signup")
    suspend fun signUp(
        @Body request: SignUpRequest
    ):Response<LoginResponse>


    @PUT("v1/user/forgot-password")
    suspend fun forgotPassword(
        @Body request : ForgotPasswordRequest
    ):Response<ForgotPasswordResponse>

    @POST("v1/user/social-login")
    suspend fun  socialLogin(
        @Body request : SocialLoginRequest
    ):Response<LoginResponse>

    @POST("v1/user/logout")
    suspend fun  logout(
    ):Response<LogoutResponse>
}
