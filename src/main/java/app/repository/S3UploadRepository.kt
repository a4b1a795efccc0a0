/*
 * Exposes the S3 upload service publicly; the upload continuation reads it from here.
 */
package app.repository

import com.lorriro.smart.webservice.upload.S3UploadService

class S3UploadRepository(
    val s3UploadService: S3UploadService,
)
