/*
 * Maps a profile update reply from JSON, holding a status code, a message, two update flags and a
 * data block whose only field is an ApiError.
 */
package com.lorriro.smart.webservice.user

import com.lorriro.smart.webservice.ApiError
import com.google.gson.annotations.SerializedName

data class ProfileUpdateResponse(
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("forceUpdate")
    val forceUpdate: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @SerializedName("status")
    val status: Int
){
    inner class Data(
        @SerializedName("error")
        val error: ApiError
    )
}
