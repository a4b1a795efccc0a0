package com.lorriro.smart.webservice.forgot

import com.lorriro.smart.webservice.ApiError

/**
 * Data is non-null here, unlike LoginResponse, where data may be absent.
 */
data class ForgotPasswordResponse(
    val status: Int?,
    val data: Data,
    val message: String?,
    val recommendedUpdate: String?,
    val forceUpdate: String?
){
    // The error is only required on construction; it is not kept.
    class Data(
        error:ApiError,
    )
}
