/*
 * Only userAssetsId is required; countryCode, mobile and email default to null.
 */
package com.lorriro.smart.webservice.product

data class ShareProductRequest(
        val countryCode: String? = null,
        val mobile: String? = null,
        val email: String? = null,
        val userAssetsId: Int
)
