package app.viewmodel

import app.repository.UploadToS3Continuation
import com.lorriro.smart.webservice.upload.S3UploadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadToS3Continuation2(
    private val viewModel: ProfileEditViewModel,
    private val request: S3UploadRequest
) {

    suspend fun execute(): Any {
        // Runs the upload continuation on the IO dispatcher and returns whatever it yields.
        return withContext(
            Dispatchers.IO) {
            UploadToS3Continuation(
                request,
                viewModel.phoneRepository
            )()
        }
    }
}
