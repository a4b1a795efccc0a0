/*
 * Turns an S3 upload request into a multipart form post. The file becomes a JPEG part and each
 * policy field becomes a plain-text part. All of them are sent through the upload service's
 * uploadImage to the request's url.
 */
package app.repository

import com.lorriro.smart.webservice.upload.S3UploadRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

class UploadToS3Continuation(
    private val request: S3UploadRequest,
    private val uploadRepository: S3UploadRepository,
) {
    suspend operator fun invoke(): Response<String> {
        // The file is always labelled image/jpeg, whatever its real type or extension.
        val fileBody = request.file.asRequestBody("image/jpeg".toMediaType())
        // Builds the quoted "form-data; name=...; filename=..." disposition for the file part
        val multiPart = MultipartBody.Part.createFormData("file", request.file.name, fileBody)

        // Arguments bind to uploadImage's parameters by position, and all eight text values share
        // one type, so swapping two of them would still compile.
        return uploadRepository.s3UploadService.uploadImage(
            request.url,
            request.bucket.toRequestBody("text/plain".toMediaType()),
            request.xAmzAlgorithm.toRequestBody("text/plain".toMediaType()),
            request.xAmzCredential.toRequestBody("text/plain".toMediaType()),
            request.xAmzDate.toRequestBody("text/plain".toMediaType()),
            request.xAmzSecurityToken.toRequestBody("text/plain".toMediaType()),
            request.key.toRequestBody("text/plain".toMediaType()),
            request.policy.toRequestBody("text/plain".toMediaType()),
            request.xAmzSignature.toRequestBody("text/plain".toMediaType()),
            multiPart,
        )
    }
}
