package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName as b

/**
 * recommendedUpdate and forceUpdate are Strings, not Booleans. Every field is non-null.
 */
data class OtpResponse(

    /**
     * Status code of the response.
     */
    @field:b("status") val status: Int,
    @field:b("data") val data: OtpResponse.Data,

    /**
     * Message returned by service.
     */
    @field:b("message") val message: String,

    /**
     * Indicates whether there is a recommended app update.
     */
    @field:b("recommendedUpdate") val recommendedUpdate: String,

    /**
     * Indicates whether the app update is forced.
     */
    @field:b("forceUpdate") val forceUpdate: String,
) {

    /**
     * Being inner, a Data can only be created through an OtpResponse instance.
     */
    inner class Data(

        /**
         * Error returned by service.
         */
        @field:b("error") val error: com.lorriro.smart.webservice.Error,
    ) {
    }
}
