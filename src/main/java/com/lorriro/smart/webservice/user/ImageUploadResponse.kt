/*
 * Gson model for a reply that describes where and how to upload an image. The data key wraps
 * ImageUploadDetails, which holds a target url, a key and a Fields object. The nested classes
 * mirror the JSON nesting level by level, and Gson fills them by their annotated keys.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

data class ImageUploadResponse(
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
) {
    class Data(
        @SerializedName("imageUploadDetails")
        val imageUploadDetails: ImageUploadDetails
    )

    class ImageUploadDetails(
        @SerializedName("fields")
        val fields: Fields,

        @SerializedName("key")
        val key: String,

        @SerializedName("url")
        val url: String
    )

    /**
     * The capitalised and hyphenated keys such as X-Amz-Date need an explicit SerializedName
     * because they cannot be written as Kotlin property names.
     */
    class Fields(
        @SerializedName("Policy")
        val policy: String,

        @SerializedName("X-Amz-Algorithm")
        val xAmzAlgorithm: String,

        @SerializedName("X-Amz-Credential")
        val xAmzCredential: String,

        @SerializedName("X-Amz-Date")
        val xAmzDate: String,

        @SerializedName("X-Amz-Signature")
        val xAmzSignature: String,

        @SerializedName("X-Amz-Security-Token")
        val xAmzSecurityToken: String,

        @SerializedName("bucket")
        val bucket: String,

        @SerializedName("key")
        val key: String
    )
}
