/*
 * Request body for SupportService.submitSupportRequest; Gson writes each property under its
 * @SerializedName key, and all fields are mutable and nullable.
 */
package com.lorriro.smart.webservice.support

import com.google.gson.annotations.SerializedName

data class SubmitSupportRequest(
    @SerializedName("userAssetsId")
    var userAssetsId: Int? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("feedbackDescription")
    var feedbackDescription: String? = null,
    @SerializedName("address")
    var address: Int? = null,
)
