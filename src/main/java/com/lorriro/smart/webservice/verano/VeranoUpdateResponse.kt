/*
 * Update reply; lacking @SerializedName, its JSON keys match the property names.
 */
package com.lorriro.smart.webservice.verano

data class VeranoUpdateResponse(
    val statusCode: Int, val statusMessage: String
)
