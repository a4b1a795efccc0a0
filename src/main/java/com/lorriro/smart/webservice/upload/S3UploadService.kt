/*
 * Declares a Retrofit call that sends a multipart form to a full URL, with each signed field as
 * its own named text part and the file as the last part.
 */
package com.lorriro.smart.webservice.upload

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface S3UploadService {
    @POST
    @Multipart
    suspend fun uploadImage(
        @Url url: String,
        @Part("bucket") bucket: RequestBody,
        @Part("X-Amz-Algorithm") xAmzAlgorithm: RequestBody,
        @Part("X-Amz-Credential") xAmzCredential: RequestBody,
        @Part("X-Amz-Date") xAmzDate: RequestBody,
        @Part("X-Amz-Security-Token") xAmzSecurityToken: RequestBody,
        @Part("key") key: RequestBody,
        @Part("Policy") policy: RequestBody,
        @Part("X-Amz-Signature") xAmzSignature: RequestBody,
        @Part filePart: MultipartBody.Part,
    ): Response<String>
}
