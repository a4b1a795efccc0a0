/*
 * Reply to an enquiry; with no SerializedName, the JSON keys must match the property names.
 */
package com.lorriro.smart.webservice.calculator

data class EnquiryFormResponse(
    val status: Int,
    val message: String,
    val recommendedUpdate: Boolean,
    val forceUpdate: Boolean
)
