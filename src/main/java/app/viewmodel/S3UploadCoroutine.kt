/*
 * Runs the S3 upload for an add-product request on the IO dispatcher, suspending until it finishes
 * and returning its result.
 */
package app.viewmodel

import com.lorriro.smart.webservice.upload.S3UploadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.UploadToS3Continuation

suspend fun AddProductViewModel.s3UploadCoroutine(s3UploadRequest: S3UploadRequest) =
    withContext(Dispatchers.IO, { UploadToS3Continuation(s3UploadRequest, s3UploadRepository)() })
