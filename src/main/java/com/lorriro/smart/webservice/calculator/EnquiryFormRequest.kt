/*
 * Body posted by submitEnquiryDetails: capacityId, phone, state and powerUsage are required,
 * userId, name and email may be null, and message stays reassignable.
 */
package com.lorriro.smart.webservice.calculator

import com.google.gson.annotations.SerializedName

data class EnquiryFormRequest(
    @SerializedName("userId") val userId: Int?,
    @SerializedName("capacityId") val capacityId: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("phone") val phone: String,
    @SerializedName("state") val state: String,
    @SerializedName("powerUsage") val powerUsage: String,
    @SerializedName("email") val email: String?,
    @SerializedName("message") var message: String?,
)
