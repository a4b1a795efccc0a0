/*
 * Maps the share-product reply by explicit JSON keys through Gson @SerializedName, so renaming a
 * Kotlin property does not change the key that is read.
 */
package com.lorriro.smart.webservice.product

import com.google.gson.annotations.SerializedName
import com.lorriro.smart.webservice.ApiError

/**
 * Unlike the other responses, these fields are non-null, and forceUpdate and recommendedUpdate are
 * Boolean rather than String.
 */
data class ShareProductResponse(@SerializedName("data") val data: ShareProductResponseData,
                                @SerializedName("forceUpdate") val forceUpdate: Boolean,
                                @SerializedName("message") val message: String,
                                @SerializedName("recommendedUpdate") val recommendedUpdate: Boolean,
                                @SerializedName("status") val status: Int) {

    /**
     * Carries only an ApiError under the error key.
     */
    inner class ShareProductResponseData(@SerializedName("error") val error: ApiError)
}
