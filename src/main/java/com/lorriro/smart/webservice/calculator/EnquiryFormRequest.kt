package com.lorriro.smart.webservice.calculator

import com.google.gson.annotations.SerializedName as b

/**
 * Only userId, name, email and message may be null. message is var, so it can change after
 * construction.
 */
data class EnquiryFormRequest(
    @b("userId") val userId: Int?,
    @b("capacityId") val capacityId: Int,
    @b("name") val name: String?,
    @b("phone") val phone: String,
    @b("state") val state: String,
    @b("powerUsage") val powerUsage: String,
    @b("email") val email: String?,
    @b("message") var message: String?,
)
