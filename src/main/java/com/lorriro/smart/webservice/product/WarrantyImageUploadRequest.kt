/*
 * Carries a warranty image's file name and the user asset it belongs to.
 */
package com.lorriro.smart.webservice.product

data class WarrantyImageUploadRequest(
    val fileName: String,
    val userAssetsId: String
)
