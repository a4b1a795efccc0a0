/*
 * Request body that holds only the name of the file to upload.
 */
package com.lorriro.smart.webservice.user

data class ProfileImageUploadRequest(
    val fileName: String
)
