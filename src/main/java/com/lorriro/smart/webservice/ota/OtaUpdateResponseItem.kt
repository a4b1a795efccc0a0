/*
 * One entry of the update array; property names match the JSON keys directly.
 */
package com.lorriro.smart.webservice.ota

data class OtaUpdateResponseItem(
    val model_code: String,
    val version: String
)
