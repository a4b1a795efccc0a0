/*
 * Builds an UploadToS3Continuation from the request and the view model's upload repository,
 * invokes it on the IO dispatcher, and returns its Retrofit response unchanged.
 */
package app.viewmodel

import app.repository.UploadToS3Continuation
import com.lorriro.smart.webservice.upload.S3UploadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class UploadToS3Continuation2(
    private val viewModel: ProfileEditViewModel,
    private val request: S3UploadRequest
) {

    suspend fun execute(): Response<String> {
        return withContext(
            Dispatchers.IO) {
            UploadToS3Continuation(
                request,
                viewModel.s3UploadRepository
            )()
        }
    }
}
