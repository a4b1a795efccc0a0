package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName as b

/**
 * Unlike DeleteAlternateNumberResponse, both update flags here are Booleans, not Strings.
 */
data class ImageUploadResponse(
    @b("data")
    val `data`: Data,

    @b("forceUpdate")
    val forceUpdate: Boolean,

    @b("message")
    val message: String,

    @b("recommendedUpdate")
    val recommendedUpdate: Boolean,

    @b("status")
    val status: Int
) {
    class Data(
        @b("imageUploadDetails")
        val imageUploadDetails: ImageUploadDetails
    )

    class ImageUploadDetails(
        @b("fields")
        val fields: Fields,

        @b("key")
        val key: String,

        @b("url")
        val url: String
    )

    /**
     * Keys use AWS Signature Version 4 names, so their spelling and case must match what the
     * upload signature expects.
     */
    class Fields(
        @b("Policy")
        val policy: String,

        @b("X-Amz-Algorithm")
        val xAmzAlgorithm: String,

        @b("X-Amz-Credential")
        val xAmzCredential: String,

        @b("X-Amz-Date")
        val xAmzDate: String,

        @b("X-Amz-Signature")
        val xAmzSignature: String,

        @b("X-Amz-Security-Token")
        val xAmzSecurityToken: String,

        @b("bucket")
        val bucket: String,

        @b("key")
        val key: String
    )
}
