package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName

/**
 * recommendedUpdate and forceUpdate are Strings, not Booleans. Every field is non-null.
 */
data class OtpResponse(

    /**
     * Status code of the response.
     */
    @field:SerializedName("status") val status: Int,
    @field:SerializedName("data") val data: OtpResponse.Data,

    /**
     * Message returned by service.
     */
    @field:SerializedName("message") val message: String,

    /**
     * Indicates whether there is a recommended app update.
     */
    @field:SerializedName("recommendedUpdate") val recommendedUpdate: String,

    /**
     * Indicates whether the app update is forced.
     */
    @field:SerializedName("forceUpdate") val forceUpdate: String,
) {

    /**
     * Being inner, a Data can only be created through an OtpResponse instance.
     */
    inner class Data(

        /**
         * Error returned by service.
         */
        @field:SerializedName("error") val error: com.lorriro.smart.webservice.ApiError,
    ) {
    }
}
