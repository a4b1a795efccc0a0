/*
 * Holds the target URL, the signed S3 POST form fields and the local file for one upload.
 */
package com.lorriro.smart.webservice.upload

import java.io.File

data class S3UploadRequest(
    var url: String,
    var bucket: String,
    var xAmzAlgorithm: String,
    var xAmzCredential: String,
    var xAmzDate: String,
    var xAmzSecurityToken: String,
    var key: String,
    var policy: String,
    var xAmzSignature: String,
    var file: File,
)
