package com.lorriro.smart.webservice.login

import com.lorriro.smart.webservice.forgot.ForgotPasswordRequest
import com.lorriro.smart.webservice.forgot.ForgotPasswordResponse
import com.lorriro.smart.webservice.signup.SignUpRequest
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2

interface OnboardingService {

    @o_2("v1/user/otp")
    suspend fun getOtp(
        @a_2 request: OtpRequest
    ): a0_2<OtpResponse>

    @o_2("v1/user/login")
    suspend fun login(
        @a_2 request: LoginRequest
    ): a0_2<LoginResponse>

    /**
     * Targets the profile path and, like logout, takes no request object.
     */
    @b("v1/user/profile")
    suspend fun deactivate(
    ): a0_2<DeactivateResponse>

    /**
     * signUp and socialLogin also return LoginResponse, so their tokens are read the same way as
     * for login.
     */
    @o_2("v1/user/signup")
    suspend fun signUp(
        @a_2 request: SignUpRequest
    ):a0_2<LoginResponse>


    @p_2("v1/user/forgot-password")
    suspend fun forgotPassword(
        @a_2 request : ForgotPasswordRequest
    ):a0_2<ForgotPasswordResponse>

    @o_2("v1/user/social-login")
    suspend fun  socialLogin(
        @a_2 request : SocialLoginRequest
    ):a0_2<LoginResponse>

    @o_2("v1/user/logout")
    suspend fun  logout(
    ):a0_2<LogoutResponse>
}
